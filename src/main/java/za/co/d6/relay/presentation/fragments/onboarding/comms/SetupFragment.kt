/*
 * Moves sign-in data from a private preferences file named "D6Communicator" into
 * SharedPreferencesManager and walks the shared OnboardingViewModel through connecting the user,
 * an optional token refresh and a user-details update. onViewCreated calls connectUser and
 * registers observers. Each observer result either copies values, starts the next view-model call,
 * or posts a flag on the view model and dismisses the sheet. The view model comes from the
 * activity, so the flags it posts outlive this sheet.
 */
package za.co.d6.relay.presentation.fragments.onboarding.comms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.SharedPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.databinding.FragmentSetupBinding
import za.co.d6.relay.viewModels.OnboardingViewModel

class SetupFragment() : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentSetupBinding
    private lateinit var settings: SharedPreferences
    /**
     * Resolved through Koin when the fragment is constructed.
     */
    private val spm: SharedPreferencesManager = get()
    /**
     * Lazy, because requireActivity throws before the fragment is attached; it is first read in
     * onViewCreated.
     */
    private val viewModel: OnboardingViewModel by lazy { requireActivity().getViewModel() }

    /**
     * Key names read from the "D6Communicator" file; a stored value is only found if these strings
     * match its keys exactly.
     */
    val RELAY_SSO_ACCESS_TOKEN: String = "RELAY_SSO_ACCESS_TOKEN"
    val RELAY_SSO_REFRESH_TOKEN: String = "RELAY_SSO_REFRESH_TOKEN"
    val RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT: String = "RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT"
    val USER_FIRST_NAME: String = "USER_FIRST_NAME"
    val USER_LAST_NAME: String = "USER_LAST_NAME"
    val INSTALLATION_ID: String = "INSTALLATION_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened here so that the lateinit settings is set before onViewCreated and
        // checkForUserDetails read it.
        settings = requireContext().getSharedPreferences("D6Communicator", Context.MODE_PRIVATE)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetupBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val accessToken: String =
            settings.getString(RELAY_SSO_ACCESS_TOKEN, "") ?: ""
        // A null default tells a missing id apart from an empty one: an empty id is still copied
        // into spm, but only a non-empty id reaches migratePushToken.
        val existingInstallationId = settings.getString(INSTALLATION_ID, null)
        if(existingInstallationId != null)
            spm.save(SharedPreferencesManager.D6_COMMS_INSTALLATION_ID, existingInstallationId)
        if (!existingInstallationId.isNullOrEmpty())
            viewModel.migratePushToken(existingInstallationId)

        // With no stored token this sends an empty string.
        viewModel.connectUser(accessToken)

        // Null means no result yet. True copies the stored access token, refresh token and expiry
        // into spm. False requests a refresh with the stored refresh token, or an empty string if
        // none is stored.
        viewModel.isUserConnected.observe(viewLifecycleOwner) {
            if (it == null)
                return@observe
            else if (it) {
                spm.save(
                    SharedPreferencesManager.ACCESS_TOKEN,
                    (settings.getString(
                        RELAY_SSO_ACCESS_TOKEN,
                        ""
                    ) ?: "")
                )
                spm.save(
                    SharedPreferencesManager.REFRESH_TOKEN,
                    (settings.getString(
                        RELAY_SSO_REFRESH_TOKEN,
                        ""
                    ) ?: "")
                )
                // The expiry is 0 when absent.
                spm.save(
                    SharedPreferencesManager.EXPIRES_AT,
                    (settings.getLong(
                        RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT,
                        0
                    ))
                )
                checkForUserDetails()
            } else
                viewModel.refreshToken(
                    (settings.getString(
                        RELAY_SSO_REFRESH_TOKEN,
                        ""
                    ) ?: "")
                )
        }

        // A failed refresh dismisses the sheet without posting any flag.
        viewModel.tokenRefreshed.observe(viewLifecycleOwner) {
            if (it)
                checkForUserDetails()
            else
                dismiss()
        }

        // The value is cleared so that a later observer does not handle the same message again.
        // The three sign-in values copied into spm are then removed.
        viewModel.abortErrorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.abortErrorMessage.postValue(null)
                spm.removeValue(SharedPreferencesManager.ACCESS_TOKEN)
                spm.removeValue(SharedPreferencesManager.REFRESH_TOKEN)
                spm.removeValue(SharedPreferencesManager.EXPIRES_AT)
                dismiss()
            }
        }

        // A failed details update falls back to asking the user for details.
        viewModel.userDetailsUpdateError.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.userDetailsUpdateError.postValue(null)
                continueToUserDetailsScreen()
            }
        }
    }

    /**
     * Example: first name "Ana" with no stored last name fails the both-non-empty check and opens
     * the user-details screen. Both names are still set on the view model, so that screen starts
     * with them.
     */
    private fun checkForUserDetails() {
        val firstName: String =
            (settings.getString(USER_FIRST_NAME, "") ?: "")
        val lastName: String =
            (settings.getString(USER_LAST_NAME, "") ?: "")
        viewModel.firstName = firstName
        viewModel.lastName = lastName
        if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
            viewModel.updateMe(firstName, lastName)
            // Any non-null result, not only success, moves on to registration, which the login
            // screen runs with its own loading indicator.
            viewModel.userDetailsUpdated.observe(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.registrationRequired.postValue(true)
                    dismiss()
                }
            }
        } else
            continueToUserDetailsScreen()
    }

    /**
     * The flag is posted before dismiss, so it reaches the activity-scoped view model even though
     * this sheet closes.
     */
    private fun continueToUserDetailsScreen() {
        viewModel.userDetailsRequired.postValue(true)
        dismiss()
    }
}
