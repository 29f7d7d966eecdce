/*
 * Reads the code from edit_otp and sends it to the activity-scoped OnboardingViewModel, or asks
 * the view model to resend it. Three LiveData results come back through observers. Each observer
 * clears its value once handled, so a result is acted on once and is not replayed when the view is
 * recreated. Each observer also stops the loading indicator the button started. Errors and the
 * resend notice share the text_error line.
 */
package za.co.d6.relay.presentation.fragments.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import org.koin.androidx.viewmodel.ext.android.getViewModel
import za.co.d6.relay.R
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.OnboardingViewModel

/**
 * The code sent by LoginFragment is entered here and checked. Once it is accepted the screen goes
 * back to LoginFragment, whose observers route the user on.
 */
class OTPFragment : BaseFragment("OTP") {

    /**
     * Taken from the activity, so it holds the same identifier and results as LoginFragment.
     */
    private val viewModel: OnboardingViewModel by lazy {
        requireActivity().getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textError = view.findViewById<TextView>(R.id.text_error)
        view.findViewById<TextView>(R.id.text_prompt).text =
            getString(R.string.otp_sent_to_s, viewModel.identifier ?: "")

        view.findViewById<Button>(R.id.button_next).setOnClickListener {
            val otp = view.findViewById<EditText>(R.id.edit_otp).text.toString().trim()
            // Input that is only whitespace is empty after trim and is not sent.
            if (otp.isEmpty()) {
                showError(getString(R.string.error_otp_empty))
            } else {
                // A previous error is hidden before the new attempt.
                textError.visibility = View.GONE
                (requireActivity() as AppActivity).onLoadingStart()
                viewModel.verifyOTP(otp)
            }
        }

        view.findViewById<TextView>(R.id.button_resend).setOnClickListener {
            (requireActivity() as AppActivity).onLoadingStart()
            viewModel.resendOTP()
        }

        viewModel.resendOTPSuccess.observe(viewLifecycleOwner) {
            if (it == true) {
                // Cleared before acting. The observer then runs again with null and skips it, so
                // the notice shows only once.
                viewModel.resendOTPSuccess.value = null
                (requireActivity() as AppActivity).onLoadingStop()
                showError(getString(R.string.otp_resent))
            }
        }

        viewModel.otpErrorMessage.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.otpErrorMessage.value = null
                (requireActivity() as AppActivity).onLoadingStop()
                showError(it)
            }
        }

        viewModel.accessTokenReceived.observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.accessTokenReceived.value = null
                (requireActivity() as AppActivity).onLoadingStop()
                // Pops back to loginFragment and keeps it, so its observers choose the next
                // screen; the controller is the activity's nav_host_app_fragment one.
                Navigation.findNavController(requireActivity(), R.id.nav_host_app_fragment)
                    .popBackStack(R.id.loginFragment, false)
            }
        }
    }

    /**
     * Looks the view up each time, so any listener can call this while the view exists.
     */
    private fun showError(message: String) {
        requireView().findViewById<TextView>(R.id.text_error).apply {
            text = message
            visibility = View.VISIBLE
        }
    }
}
