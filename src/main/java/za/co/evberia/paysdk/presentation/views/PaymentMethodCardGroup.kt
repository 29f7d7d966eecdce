/*
 * Inflates a two-option payment method panel into this layout and lets callers attach a click
 * action to the card option and to the ozow option. It also switches the card label between a form
 * showing the last four digits and a plain form.
 */
package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import za.co.evberia.paysdk.R

class PaymentMethodCardGroup(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.evberia_payment_method_card_view,
            this,
            true
        )
    }

    fun setCardOnClick(fn: () -> Unit) {
        val btn1: LinearLayout = findViewById(R.id.evberia_card_option)
        btn1.setOnClickListener {
            fn()
        }
    }

    fun setOzowOnClick(fn: () -> Unit) {
        val btn1: LinearLayout = findViewById(R.id.evberia_ozow_option)
        btn1.setOnClickListener {
            fn()
        }
    }

    /**
     * Passes lastFour as the format argument of the card string; removeLastFourCardDigits restores
     * the plain label.
     */
    fun setLastFourCardDigits(lastFour: String) {
        val tvCardDesc = findViewById<TextView>(R.id.evberia_card_text)
        tvCardDesc.text = context.getString(R.string.evberia_text_card_short, lastFour)
    }

    fun removeLastFourCardDigits() {
        val tvCardDesc = findViewById<TextView>(R.id.evberia_card_text)
        tvCardDesc.text = context.getString(R.string.evberia_text_card_plain)
    }
}
