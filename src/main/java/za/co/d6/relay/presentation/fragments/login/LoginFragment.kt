/*
 * Runs the login screen. The user enters a phone number or email address and asks for an OTP
 * through the OnboardingViewModel, and observers on that view model's LiveData decide where to go
 * next: user details, OTP, community suggestions, the migration video or the drawer. When the view
 * is created, it also looks for an access token in the "D6Communicator" preferences. If it finds
 * one, it marks the session as a migration, copies the installation id and shows a setup dialog
 * that cannot be cancelled. Most observers handle a result once by setting or posting null (or
 * false) back. Registration leads either to migrate() or to getMe, installation and a community
 * search, and the search's pre-subscription result picks the final screen.
 */
package za.co.d6.relay.presentation.fragments.login

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.hbb20.CountryCodePicker
import com.zoho.livechat.android.ZohoLiveChat

import java.io.File

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.presentation.fragments.onboarding.comms.SetupFragment
import za.co.d6.relay.utils.EnvModeHelper
import za.co.d6.relay.utils.VersionHelper
import za.co.d6.relay.viewModels.OnboardingViewModel

class LoginFragment : BaseFragment("Login") {

    /**
     * Obtained from the activity, so the same instance and its LiveData values are shared with the
     * other onboarding screens and outlive this fragment's view; lazy so the activity is attached
     * before first use.
     */
    private val viewModel: OnboardingViewModel by lazy {
        requireActivity().getViewModel()
    }
    val spm: SharedPreferencesManager = get()
    /**
     * Set only on the migration path in onViewCreated and kept so the abortErrorMessage observer
     * can dismiss the dialog.
     */
    private var setupFragment: SetupFragment? = null

    /**
     * Keys in the "D6Communicator" preferences; the three token keys are removed once registration
     * succeeds during a migration.
     */
    val RELAY_SSO_ACCESS_TOKEN = "RELAY_SSO_ACCESS_TOKEN"
    val RELAY_SSO_REFRESH_TOKEN = "RELAY_SSO_REFRESH_TOKEN"
    val RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT = "RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT"
    val INSTALLATION_ID = "INSTALLATION_ID"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a "mode" query parameter equal to the Play Store mode is saved; any other value, or
        // no launch data, leaves the stored mode unchanged.
        requireActivity().intent.data?.let { data ->
            data.getQueryParameter("mode")?.let { mode ->
                if (mode == Globals.MODE_PLAY_STORE) {
                    spm.save(SharedPreferencesManager.MODE, Globals.MODE_PLAY_STORE)
                }
            }
        }

        // Runs before the observers below are registered, so the one-shot values it resets are
        // already null when those observers first receive data.
        setup()

        val d6Communicator =
            requireContext().getSharedPreferences("D6Communicator", Context.MODE_PRIVATE)
        // The check is made on the XML file on disk rather than through the preferences object,
        // and the migration video flag is set only when the flag has never been saved, so an
        // existing value is kept.
        val filePath = requireActivity().applicationInfo.dataDir + "/shared_prefs/D6Communicator.xml"
        val sharedPreFile = File(filePath)
        val sharedPreFileExists = sharedPreFile.exists()

        if (sharedPreFileExists && !spm.sharedPref.contains(SharedPreferencesManager.SHOW_MIGRATION_VIDEO))
            spm.save(SharedPreferencesManager.SHOW_MIGRATION_VIDEO, true)

        // getString returns the "" default when the key is absent, so the non-null assertion holds
        // for a missing token.
        val accessToken = d6Communicator.getString(RELAY_SSO_ACCESS_TOKEN, "")!!
        // isMigration is still null only if no earlier pass has decided migration, so when the
        // view is recreated within the same activity the dialog and migration calls are not
        // repeated.
        if (accessToken.isNotEmpty() && viewModel.isMigration.value == null) {
            viewModel.isMigration.postValue(true)
            spm.save(SharedPreferencesManager.SHOW_MIGRATION_VIDEO, true)
            viewModel.getMigrationVideo()

            // The installation id is stored and the push token migrated only when a non-empty id
            // exists; otherwise migration goes on without it.
            val installationId = d6Communicator.getString(INSTALLATION_ID, "")
            if (!installationId.isNullOrEmpty()) {
                spm.save(
                    SharedPreferencesManager.D6_COMMS_INSTALLATION_ID, installationId
                )

                viewModel.migratePushToken(installationId)
            }

            // Not cancellable, so the user cannot dismiss the dialog; only the abortErrorMessage
            // observer dismisses it.
            setupFragment = SetupFragment().apply { isCancelable = false }

            setupFragment?.show(requireActivity().supportFragmentManager, "SETUP_FRAGMENT")
        }

        // With DEBUG_OTPS on, any non-null value jumps to skipAll; otherwise only true clears the
        // value and opens user details, and false is left set.
        viewModel.userDetailsRequired.observe(viewLifecycleOwner) {
            if (it != null) {
                if (spm.getValueBoolean(SharedPreferencesManager.DEBUG_OTPS, false)) {
                    viewModel.skipAll.value = true
                } else {
                    if (it) {
                        (requireActivity() as AppActivity).onLoadingStop()

                        viewModel.userDetailsRequired.postValue(null)

                        val directions =
                            LoginFragmentDirections.actionLoginFragmentToUserDetailsFragment()
                        Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                            .navigate(directions, RelayApplication.navOptions)
                    }
                }
            }
        }

        // Any non-null value, true or false, is cleared and starts registration with the loading
        // indicator shown.
        viewModel.registrationRequired.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.registrationRequired.postValue(null)

                viewModel.register()
                (requireActivity() as AppActivity).onLoadingStart()
            }
        }

        // The flag is set back to false synchronously before navigating, so a re-delivered true
        // does not run getMe or navigate twice.
        viewModel.skipAll.observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.skipAll.value = false
                doInstallationAndGetMe()

                (requireActivity() as AppActivity).onLoadingStop()

                val directions = LoginFragmentDirections.actionLoginFragmentToDrawerFragment()
                Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                    .navigate(directions, RelayApplication.navOptions)
            }
        }

        // With DEBUG_OTPS on, the result is bypassed through skipAll. true is cleared and then
        // leads to migration or to the normal path; false posts the migration error and is not
        // cleared.
        viewModel.registered.observe(viewLifecycleOwner) {
            if (it != null) {
                if (spm.getValueBoolean(SharedPreferencesManager.DEBUG_OTPS, false)) {
                    viewModel.skipAll.value = true
                } else {
                    if (it == true) {
                        viewModel.registered.postValue(null)

                        // The tokens are removed before migrate() so that the token check in
                        // onViewCreated will not start migration again.
                        if(viewModel.isMigration.value == true){
                            // Each remove is applied on its own, giving three separate
                            // asynchronous writes.
                            with(d6Communicator.edit()) {
                                remove(RELAY_SSO_ACCESS_TOKEN).apply()
                                remove(RELAY_SSO_REFRESH_TOKEN).apply()
                                remove(RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT).apply()
                            }

                            viewModel.migrate()
                        } else {
                            doInstallationAndGetMe()
                            viewModel.searchCommunities(
                                null,
                                null,
                                null
                            )
                        }
                    } else {
                        if (it == false) {
                            viewModel.abortErrorMessage.postValue(getString(R.string.migration_error))
                        }
                    }
                }
            }
        }

        // Success loads the user, registers the installation and shows the migration video;
        // failure falls back to the normal community search, as after a non-migration
        // registration.
        viewModel.migratedSuccessfully.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.migratedSuccessfully.postValue(null)
                if (it == true) {
                    doInstallationAndGetMe()
                    (requireActivity() as AppActivity).onLoadingStop()

                    val directions =
                        LoginFragmentDirections.actionLoginFragmentToMigrationVideoFragment()
                    Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                        .navigate(directions, RelayApplication.navOptions)
                } else {
                    viewModel.searchCommunities(
                        null,
                        null,
                        null
                    )
                }
            }
        }

        viewModel.doPreSubscription.observe(viewLifecycleOwner) {
            if (it != null) {
                // Cleared so the result is handled once, and not again when this screen shows again.
                viewModel.doPreSubscription.postValue(null)
                if (it) {
                    // Only the first community in the list is pre-subscribed. The loading
                    // indicator stays on because the outcome arrives through
                    // preSubscriptionSucceeded. A false value, or a null or empty list, falls
                    // through to the suggestion screen.
                    if (viewModel.communities.value?.isNotEmpty() == true) {
                        viewModel.preSubscribeCommunity(viewModel.communities.value.orEmpty()[0].id)
                        return@observe
                    }
                }

                (requireActivity() as AppActivity).onLoadingStop()
                val directions =
                    LoginFragmentDirections.actionLoginFragmentToCommunitySuggestionFragment()
                Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                    .navigate(directions, RelayApplication.navOptions)
            }
        }

        // Success opens the migration video if SHOW_MIGRATION_VIDEO was set (by the file check or
        // the migration path) and the drawer otherwise; failure opens community suggestions. The
        // value is cleared only after navigating.
        viewModel.preSubscriptionSucceeded.observe(viewLifecycleOwner) {
            if (it != null) {
                (requireActivity() as AppActivity).onLoadingStop()
                if (it) {
                    if (spm.getValueBoolean(SharedPreferencesManager.SHOW_MIGRATION_VIDEO, false)) {
                        val directions =
                            LoginFragmentDirections.actionLoginFragmentToMigrationVideoFragment()
                        Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                            .navigate(directions, RelayApplication.navOptions)
                    } else {
                        val directions =
                            LoginFragmentDirections.actionLoginFragmentToDrawerFragment()
                        Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                            .navigate(directions, RelayApplication.navOptions)
                    }
                } else {
                    val directions =
                        LoginFragmentDirections.actionLoginFragmentToCommunitySuggestionFragment()
                    Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                        .navigate(directions, RelayApplication.navOptions)
                }

                viewModel.preSubscriptionSucceeded.postValue(null)
            }
        }

        // User details are still required, so go straight to the user details screen
        if (spm.getValueBoolean(SharedPreferencesManager.USER_DETAILS_REQUIRED, false)) {
            // Runs after all observers are registered; both non-null assertions throw if the
            // fragment manager or the nav host fragment is missing.
            val host =
                fragmentManager!!.findFragmentById(R.id.nav_host_app_fragment)
            host!!.findNavController()
                .navigate(R.id.userDetailsFragment, null, RelayApplication.navOptions)
        }
    }

    /**
     * Hides the logo in any orientation other than portrait; requireView throws if called while no
     * view exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val imageLogo: ImageView? = requireView().findViewById(R.id.image_logo)
            imageLogo?.visibility = View.VISIBLE
        } else {
            val imageLogo: ImageView? = requireView().findViewById(R.id.image_logo)
            imageLogo?.visibility = View.GONE
        }
    }

    /**
     * Used by the skipAll, registered and migratedSuccessfully paths; it casts the activity
     * without a null check, so it needs the fragment to be attached.
     */
    private fun doInstallationAndGetMe() {
        viewModel.getMe()

        (activity as AppActivity).installation()
    }

    /**
     * Hidden only for the production environment together with the default mode; for example,
     * production with the Play Store mode still shows the label with text from VersionHelper.
     */
    private fun setEnvModeLabel(env: String, mode: String) {
        if (env == Globals.ENV_PROD && mode == Globals.MODE_DEFAULT) {
            requireView().findViewById<TextView>(R.id.text_mode_env).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_mode_env).text =
                VersionHelper.getModeEnv(requireContext(), mode, env)
            requireView().findViewById<TextView>(R.id.text_mode_env).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the version labels, resets stale one-shot results and wires every input listener and
     * the method, OTP and error observers; it must run after the view exists because every step
     * calls requireView.
     */
    private fun setup() {
        // Set EnvMode label visibility
        setEnvModeLabel(
            spm.getValueString(SharedPreferencesManager.ENV, Globals.ENV_PROD),
            spm.getValueString(SharedPreferencesManager.MODE, Globals.MODE_DEFAULT)
        )

        // Failures while setting these labels are printed and ignored, so the listeners below are
        // still installed. The inner branch shows the label only when both environment and mode
        // differ from their defaults, and it re-reads both values without the defaults used above.
        try {
            requireView().findViewById<TextView>(R.id.text_version).text =
                VersionHelper.getAppVersion(requireContext())
            requireView().findViewById<TextView>(R.id.text_android).text =
                VersionHelper.androidVersionShort

            // Set mode/env label visibility
            if (spm.getValueString(
                    SharedPreferencesManager.ENV, Globals.ENV_PROD
                ) != Globals.ENV_PROD && spm.getValueString(
                    SharedPreferencesManager.MODE, Globals.MODE_DEFAULT
                ) != Globals.MODE_DEFAULT
            ) {
                requireView().findViewById<TextView>(R.id.text_mode_env).text =
                    VersionHelper.getModeEnv(
                        requireContext(),
                        spm.getValueString(SharedPreferencesManager.MODE),
                        spm.getValueString(SharedPreferencesManager.ENV)
                    )
                requireView().findViewById<TextView>(R.id.text_mode_env).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reset observed values
        viewModel.accessTokenReceived.value = null
        // The view model outlives this view, so results from an earlier visit are cleared here;
        // otherwise the getOTPSuccess observer below would receive a stale true at once and jump
        // to the OTP screen.
        viewModel.abortErrorMessage.value = null
        viewModel.getOTPSuccess.value = null
        viewModel.resendOTPSuccess.value = null

        // Allow app mode/env to be changed
        requireView().findViewById<TextView>(R.id.button_env).setOnClickListener(
            EnvModeHelper(requireContext()).getOnClickListener(object :
                EnvModeHelper.OnModeChangeListener {
                // Saves the app id for the newly chosen environment before asking the activity to
                // relaunch; the label is updated after the relaunch call.
                override fun onEnvModeChanged(env: String, mode: String) {
                    spm.save(
                        SharedPreferencesManager.APP_ID,
                        EnvModeHelper(requireContext()).getAppID()
                    )
                    (requireActivity() as AppActivity).relaunchApp()
                    setEnvModeLabel(env, mode)
                }
            })
        )

        // Show/hide OTPs for debugging
        if (spm.getValueBoolean(SharedPreferencesManager.DEBUG_OTPS, false)) {
            // The debug text is only ever made visible here; with the flag off it keeps its layout
            // visibility.
            requireView().findViewById<TextView>(R.id.text_debug).visibility = View.VISIBLE
        }

        // Enable/disable button based on input in username edit text
        requireView().findViewById<EditText>(R.id.edit_phone_number).addTextChangedListener(object :
            TextWatcher {
            // The next button is enabled only for non-blank input; until the first edit, its state
            // comes from the layout.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.button_next).isEnabled =
                    !s.toString().isBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Country code picker
        requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
            .setCcpDialogShowTitle(false)
        // Registering the edit text lets the picker build fullNumberWithPlus from the selected
        // country code and the typed number.
        requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)
            .registerCarrierNumberEditText(requireView().findViewById(R.id.edit_phone_number))

        // Get OTP
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            // Only the "phone" method sends the country-prefixed number; "email" or a null method
            // sends the raw text. The loading indicator is stopped by the getOTPSuccess or
            // abortErrorMessage observers.
            if (viewModel.method.value == "phone") {
                viewModel.getOTP(
                    requireView().findViewById<CountryCodePicker>(R.id.country_code_picker).fullNumberWithPlus
                )
            } else {
                viewModel.getOTP(
                    requireView().findViewById<EditText>(R.id.edit_phone_number).text.toString()
                )
            }

            (activity as AppActivity).onLoadingStart()
        }

        // Switch between phone and email methods
        requireView().findViewById<TextView>(R.id.button_switch_method).setOnClickListener {
            // Clears the field so input typed for one method is not sent as the other; postValue
            // updates the method later on the main thread, and a null method switches to email.
            requireView().findViewById<EditText>(R.id.edit_phone_number).setText("")
            if (viewModel.method.value == "phone") {
                viewModel.method.postValue("email")
            } else {
                viewModel.method.postValue("phone")
            }
        }

        // Contact support
        if (getString(R.string.zoho_app_key).isEmpty()) {
            // The support button is hidden when the chat app key resource is empty, so the chat is
            // never opened without a key.
            requireView().findViewById<TextView>(R.id.button_action).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.button_action).setOnClickListener {
                ZohoLiveChat.Chat.show()
                firebaseAnalytics.logEvent("contact_support", null)
            }
        }

        // Change views depending on whether phone number or email address chosen
        viewModel.method.observe(viewLifecycleOwner) {
            // Any value other than "email", including null, shows the phone form. For email the
            // input type adds TYPE_CLASS_TEXT and the email variation, two flags with distinct
            // bits, so the sum equals their bitwise or.
            if (it == "email") {
                requireView().findViewById<TextView>(R.id.text_prompt).text =
                    getString(R.string.enter_email_address)
                requireView().findViewById<TextView>(R.id.button_switch_method).text =
                    getString(R.string.use_mobile_number_instead)
                requireView().findViewById<CountryCodePicker>(R.id.country_code_picker).visibility =
                    View.GONE
                requireView().findViewById<EditText>(R.id.edit_phone_number).hint =
                    getString(R.string.hint_email)
                requireView().findViewById<EditText>(R.id.edit_phone_number).inputType =
                    InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            } else {
                requireView().findViewById<TextView>(R.id.text_prompt).text =
                    getString(R.string.enter_mobile_number)
                requireView().findViewById<TextView>(R.id.button_switch_method).text =
                    getString(R.string.use_email_instead)
                requireView().findViewById<CountryCodePicker>(R.id.country_code_picker).visibility =
                    View.VISIBLE
                requireView().findViewById<EditText>(R.id.edit_phone_number).hint =
                    getString(R.string.hint_mobile_number)
                requireView().findViewById<EditText>(R.id.edit_phone_number).inputType =
                    InputType.TYPE_CLASS_PHONE
            }
        }

        // The OTP has been requested. Navigate to the OTPFragment
        viewModel.getOTPSuccess.observe(viewLifecycleOwner) {
            (activity as AppActivity).onLoadingStop()
            // The loading indicator stops for every emission, including null and false; only true
            // is cleared, and false stays set until setup runs again.
            if (it != null) {
                if (it) {
                    viewModel.getOTPSuccess.value = null

                    val directions =
                        LoginFragmentDirections.actionLoginFragmentToOTPFragment()
                    Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                        .navigate(directions, RelayApplication.navOptions)
                }
            }
        }

        // An error aborted the flow; dismiss the setup dialog and show the message
        viewModel.abortErrorMessage.observe(viewLifecycleOwner) {
            // Dismisses the migration dialog if one was shown. During a migration the fixed
            // migration error replaces the posted text. The value is cleared synchronously so the
            // message shows once.
            if (it != null) {
                setupFragment?.dismiss()

                (activity as AppActivity).onLoadingStop()
                if (viewModel.isMigration.value == true) {
                    (activity as AppActivity).showGeneralMessage(getString(R.string.migration_error))
                } else {
                    (activity as AppActivity).showGeneralMessage(it)
                }
                viewModel.abortErrorMessage.value = null
            }
        }
    }
}
