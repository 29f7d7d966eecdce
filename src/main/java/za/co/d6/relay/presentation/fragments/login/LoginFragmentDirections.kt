/*
 * Supplies the navigation actions out of the login screen: code entry, user details, drawer,
 * migration video and community suggestion. Each factory wraps its action id in
 * ActionOnlyNavDirections, so navigating passes an empty argument bundle.
 */
package za.co.d6.relay.presentation.fragments.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import za.co.d6.relay.R

/**
 * Only the companion factories create directions; none of the login actions carries arguments.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToOTPFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginFragment_to_OTPFragment)

        fun actionLoginFragmentToUserDetailsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginFragment_to_userDetailsFragment)

        fun actionLoginFragmentToDrawerFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginFragment_to_drawerFragment)

        fun actionLoginFragmentToMigrationVideoFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginFragment_to_migrationVideoFragment)

        fun actionLoginFragmentToCommunitySuggestionFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_loginFragment_to_communitySuggestionFragment)
    }
}
