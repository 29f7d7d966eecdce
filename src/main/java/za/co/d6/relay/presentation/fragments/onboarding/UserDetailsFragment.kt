/*
 * Collects a user's first and last name during onboarding and submits them through the
 * activity-scoped OnboardingViewModel. The fields are prefilled from the view model, and the Next
 * button is enabled only while both fields hold non-blank text. A click shows the activity's
 * loading state and calls updateMe. The userDetailsUpdated or userDetailsUpdateError LiveData then
 * stops the loading state and either navigates back or shows the error. The isMigration LiveData
 * picks the heading text.
 */
package za.co.d6.relay.presentation.fragments.onboarding

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.zoho.livechat.android.ZohoLiveChat
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.OnboardingViewModel

class UserDetailsFragment : BaseFragment("User Details") {
    /**
     * Lazy because requireActivity only works once the fragment is attached. Resolving from the
     * activity gives the instance scoped to that activity rather than to this fragment.
     */
    private val viewModel: OnboardingViewModel by lazy {
        requireActivity().getViewModel()
    }

    private val spm: SharedPreferencesManager = getDefaultScope().get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These prefills run before the watcher is attached, so they do not recompute the Next
        // button's enabled state. The button keeps its layout state until the user edits a field.
        requireView().findViewById<EditText>(R.id.edit_first_name).setText(viewModel.firstName)
        requireView().findViewById<EditText>(R.id.edit_last_name).setText(viewModel.lastName)

        viewModel.isMigration.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.text_heading).text = if (it) {
                getString(R.string.update_profile_migration)
            } else {
                getString(R.string.youre_new)
            }
        }

        // One watcher is shared by both fields, so a change in either field re-checks both.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // isBlank treats whitespace as empty, so a field holding only "  " keeps the
                // button disabled.
                requireView().findViewById<Button>(R.id.button_next).isEnabled =
                    !requireView().findViewById<EditText>(R.id.edit_first_name).text.toString()
                        .isBlank() &&
                            !requireView().findViewById<EditText>(R.id.edit_last_name).text.toString()
                                .isBlank()
            }

        }

        requireView().findViewById<EditText>(R.id.edit_first_name)
            .addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.edit_last_name)
            .addTextChangedListener(textWatcher)

        // The loading state started here is stopped by the result or error observer below.
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            (activity as AppActivity).onLoadingStart()
            viewModel.updateMe(
                requireView().findViewById<EditText>(R.id.edit_first_name).text.toString(),
                requireView().findViewById<EditText>(R.id.edit_last_name).text.toString()
            )
        }

        // An empty key resource hides the support button instead of wiring up live chat.
        if (getString(R.string.zoho_app_key).isEmpty()) {
            requireView().findViewById<TextView>(R.id.button_action).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.button_action).setOnClickListener {
                ZohoLiveChat.Chat.show()
                firebaseAnalytics.logEvent("contact_support", null)
            }
        }

        // Any emission stops loading, but only a non-null result marks registration as required
        // and pops back to loginFragment, which stays on the stack.
        viewModel.userDetailsUpdated.observe(viewLifecycleOwner) {
            (activity as AppActivity).onLoadingStop()

            if (it != null) {
                viewModel.registrationRequired.value = true
                Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                    .popBackStack(R.id.loginFragment, false)
            }
        }

        viewModel.userDetailsUpdateError.observe(viewLifecycleOwner) {
            if (it != null) {
                (activity as AppActivity).onLoadingStop()
                (activity as AppActivity).showGeneralMessage(it)
                // Clearing the error stops it from being shown again when a new view observer
                // receives the latest value. The null emission this causes is ignored by the check
                // above.
                viewModel.userDetailsUpdateError.value = null
            }
        }
    }
}
