/*
 * Shows the signed-in user's name, phone number and e-mail, and rewrites all three each time the
 * shared profile view model posts a user. Two buttons lead away: one navigates through this
 * fragment's nav controller with the app's navigation options, the other shows the language dialog
 * as a child of this fragment.
 */
package za.co.d6.relay.presentation.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.ProfileViewModel

/** The signed-in user; opens the phone number change and the language choice. */
class ProfileFragment : BaseFragment("Profile") {

    /**
     * Resolved lazily through getSharedViewModel, so the lookup happens on first use after the
     * fragment is attached, and the user loaded by another screen sharing the view model shows
     * here too.
     */
    private val profileViewModel: ProfileViewModel by lazy { getSharedViewModel<ProfileViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so updates stop when this view is destroyed and resume with
        // a new view.
        profileViewModel.user.observe(viewLifecycleOwner) {
            // Null name parts are dropped before joining, so a user with only a first name shows
            // it without a trailing space; with both null the text is empty.
            view.findViewById<TextView>(R.id.text_name).text =
                listOfNotNull(it.firstName, it.lastName).joinToString(" ")
            view.findViewById<TextView>(R.id.text_phone_number).text = it.phoneNumber
            view.findViewById<TextView>(R.id.text_email).text = it.email
        }

        view.findViewById<View>(R.id.button_update_phone).setOnClickListener {
            // Uses the action defined on this fragment's destination, so it only works while the
            // profile screen is current.
            findNavController().navigate(
                R.id.action_profileFragment_to_updatePhoneNumberFragment, null, RelayApplication.navOptions
            )
        }

        view.findViewById<View>(R.id.button_language).setOnClickListener {
            // Owned by the child fragment manager, so the dialog belongs to this screen rather
            // than the activity.
            LanguageFragment().show(childFragmentManager, "language")
        }
    }
}
