/*
 * Shows a pending-payment screen with the payment id from the launching Intent. It sets no result,
 * so the caller receives the platform default of RESULT_CANCELED whether the user taps finish or
 * presses back.
 */
package za.co.evberia.paysdk.presentation.activities

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import za.co.evberia.paysdk.R

class PaymentPendingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_payment_pending)

        findViewById<TextView>(R.id.evberia_text_payment_id).text = intent.getStringExtra(
            PaymentSuccessfulActivity.PAYMENT_ID)

        findViewById<AppCompatButton>(R.id.evberia_button_finish).setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
