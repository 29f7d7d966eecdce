/*
 * Shows a reversed-payment screen with the payment id from the launching Intent, keyed by
 * PaymentSuccessfulActivity.PAYMENT_ID.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import za.co.evberia.paysdk.R

class PaymentReversedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_payment_reversed)

        // The result is set before any exit path, so the finish button and back both hand the
        // caller RESULT_OK with the original Intent.
        setResult(Activity.RESULT_OK, intent)

        findViewById<TextView>(R.id.evberia_text_payment_id).text = intent.getStringExtra(PaymentSuccessfulActivity.PAYMENT_ID)

        findViewById<AppCompatButton>(R.id.evberia_button_finish).setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
