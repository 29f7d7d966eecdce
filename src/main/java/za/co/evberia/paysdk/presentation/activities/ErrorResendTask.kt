package za.co.evberia.paysdk.presentation.activities

import android.widget.ImageView
import za.co.evberia.paysdk.R

/**
 * Posted when sending an OTP failed: once it runs, the user may try again.
 */
internal class ErrorResendTask(private val observer: OtpDataObserver<*>) : Runnable {
    override fun run() {
        observer.activity.findViewById<ImageView>(R.id.evberia_button_resend_otp).isEnabled = true
    }
}
