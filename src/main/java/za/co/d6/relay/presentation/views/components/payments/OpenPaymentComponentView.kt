/*
 * Lets the user type a free payment amount in the component's currency. setNotice looks up the
 * Currency, sets the field's symbol and spacing, and attaches a text watcher. After each edit, the
 * watcher turns the field's digits into an amount in the smallest unit and reports it to
 * payForListener. It also keeps payForComponent in step, so it is non-null only for a positive
 * amount. Nothing is reported until setNotice has run.
 */
package za.co.d6.relay.presentation.views.components.payments

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import java.util.Currency
import java.util.UUID

import me.abhinay.input.CurrencyEditText

import za.co.d6.relay.R
import za.co.d6.relay.domain.models.components.payments.OpenPayForComponent
import za.co.d6.relay.domain.models.components.payments.PaymentComponent

class OpenPaymentComponentView(context: Context): PaymentComponentView(context) {
    /**
     * Assigned in setNotice; because it is lateinit, reading it before then throws.
     */
    private lateinit var currency: Currency

    init {
        View.inflate(context, R.layout.component_open_payment, this)
    }

    var payForComponent: OpenPayForComponent? = null

    override fun setEnabled(enabled: Boolean) {
        findViewById<CurrencyEditText>(R.id.edit_amount).isEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, recipientId: UUID, component: Any) {

        super.setNotice(noticeId, componentId, recipientId, component)

        val component = component as PaymentComponent
        // Currency.getInstance throws IllegalArgumentException if currencyIso4217 is not a known
        // ISO 4217 code.
        currency = Currency.getInstance(component.currencyIso4217)

        findViewById<CurrencyEditText>(R.id.edit_amount).setCurrency(component.currencySymbol)
        findViewById<CurrencyEditText>(R.id.edit_amount).setSpacing(true)

        findViewById<CurrencyEditText>(R.id.edit_amount).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && !editable.isBlank()) {
                    // Keep only the digits, giving the amount in the smallest currency unit
                    var value = findViewById<CurrencyEditText>(R.id.edit_amount).text.toString()
                    // For example, a field showing 12.50 keeps 1250, which is reported as 1250
                    // smallest units.
                    value = value.replace("[^0-9]".toRegex(), "")

                    // An amount of zero, no digits at all or more than a Long holds is handled like an
                    // empty field, so payForComponent is non-null only for a positive amount.
                    val amount = value.toLongOrNull() ?: 0L
                    if (amount == 0L) {
                        payForListener?.onPayForChanged(componentId, 0L)
                        payForComponent = null
                    } else {
                        payForComponent = OpenPayForComponent(componentId, amount)
                        payForListener?.onPayForChanged(componentId, amount)
                    }

                } else {
                    // A null or blank field reports zero and clears payForComponent, the same as a
                    // zero amount.
                    payForListener?.onPayForChanged(componentId, 0L)
                    payForComponent = null
                }
            }
        })
    }

}
