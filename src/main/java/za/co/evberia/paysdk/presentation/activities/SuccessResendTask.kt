package za.co.evberia.paysdk.presentation.activities

import android.widget.ImageView
import za.co.evberia.paysdk.R

/**
 * Posted when an OTP was sent: once it runs, the user may ask for another one.
 */
internal class SuccessResendTask(private val observer: OtpDataObserver<*>) : Runnable {
    override fun run() {
        observer.activity.findViewById<ImageView>(R.id.evberia_button_resend_otp).isEnabled = true
    }
}
