/*
 * Turns each OTP request state, delivered as a Resource<Boolean>, into changes to OTPActivity's
 * resend button, loading indicator and soft keyboard. Loading disables resend and hides the
 * keyboard. Success and error each schedule a task on the resend button 15 seconds later and clear
 * loading, and an error is also passed to the activity.
 */
package za.co.evberia.paysdk.presentation.activities

import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.utils.SoftKeyboardUtils

internal class OtpDataObserver<T>(internal val activity: OTPActivity) : Observer<Resource<Boolean>> {

    override fun onChanged(result: Resource<Boolean>) {
        result?.run {
            Log.d("LASER", "Otp data => $data")
            // Any status other than these three reaches the empty else branch and changes nothing.
            when (status) {
                Resource.Status.LOADING -> {
                    activity.findViewById<ImageView>(R.id.evberia_button_resend_otp)
                        .isEnabled = false
                    activity.setLoading(true)
                    SoftKeyboardUtils.hideSoftKeyboard(activity,activity.findViewById<EditText>(R.id.evberia_edit_otp))
                }
                Resource.Status.SUCCESS -> {
                    activity.findViewById<ImageView>(R.id.evberia_button_resend_otp).run {
                        // The delay is in milliseconds, so 15000 runs the task on the UI thread 15
                        // seconds after this response.
                        postDelayed(
                            SuccessResendTask(this@OtpDataObserver),
                            15000
                        )
                    }
                    activity.setLoading(false)
                    // This reopens the keyboard on the OTP field that was hidden during loading.
                    SoftKeyboardUtils.showSoftKeyboard(activity,activity.findViewById<EditText>(R.id.evberia_edit_otp))
                }
                Resource.Status.ERROR -> {
                    activity.findViewById<ImageView>(R.id.evberia_button_resend_otp).run {
                        postDelayed(
                            ErrorResendTask(this@OtpDataObserver),
                            15000
                        )
                    }
                    error?.let {
                        activity.onErrorOTP(it)
                    } ?: throw NullPointerException()
                    activity.setLoading(false)
                }
                else -> {}
            }
        }
    }
}
