/*
 * Shows a successful-payment receipt whose amount, merchant name, id and date come as preformatted
 * strings in the launching Intent. The screen returns RESULT_OK with that Intent. The one
 * exception is a returning child activity reporting EVBERIA_RESULT_UN_AUTH, which is passed on
 * upward.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.setup.EvberiaPay

class PaymentSuccessfulActivity : AppCompatActivity() {

    /**
     * Extra keys for this screen. The failed, pending and reversed screens also read PAYMENT_ID
     * from here.
     */
    companion object {
        const val PAYMENT_AMOUNT = "PAYMENT_AMOUNT"
        const val MERCHANT_NAME = "MERCHANT_NAME"
        const val PAYMENT_ID = "PAYMENT_ID"
        const val PAYMENT_DATE = "PAYMENT_DATE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_payment_successful)

        // The result is set before the UI is filled, so every way of closing returns RESULT_OK
        // with the launching Intent.
        setResult(Activity.RESULT_OK, intent)

        findViewById<TextView>(R.id.evberia_text_transaction_amount).text = intent.getStringExtra(
            PAYMENT_AMOUNT)

        findViewById<TextView>(R.id.evberia_text_merchant_name).text = intent.getStringExtra(
            MERCHANT_NAME)

        findViewById<TextView>(R.id.evberia_text_payment_id).text = intent.getStringExtra(PAYMENT_ID)

        findViewById<TextView>(R.id.evberia_text_payment_date).text = intent.getStringExtra(PAYMENT_DATE)

        findViewById<AppCompatButton>(R.id.evberia_button_finish).setOnClickListener {
            finish()
        }
    }

    /**
     * Only EVBERIA_RESULT_UN_AUTH is acted on. It overwrites the earlier RESULT_OK with that code
     * and closes, so the unauthorised state reaches this activity's caller. Any other result code
     * leaves the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == EvberiaPay.EVBERIA_RESULT_UN_AUTH) {
            setResult(EvberiaPay.EVBERIA_RESULT_UN_AUTH, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
