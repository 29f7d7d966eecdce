/*
 * Shows a failed-payment screen with the payment id passed in the launching Intent, keyed by
 * PaymentSuccessfulActivity.PAYMENT_ID.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import za.co.evberia.paysdk.R

class PaymentFailedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_payment_failed)

        // The result is set up front, so both the finish button and back return RESULT_OK with the
        // launching Intent unchanged.
        setResult(Activity.RESULT_OK, intent)

        // The layout's status text is replaced in code with the expired-payment string.
        findViewById<TextView>(R.id.evberia_text_payment_status).setText(R.string.evberia_text_payment_has_expired)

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
