/*
 * Shows a payment component's fixed amount with a checkbox for paying it. setNotice fills in the
 * amount label and wires up the checkbox. The checkbox's state both reports the amount to
 * payForListener and sets payForComponent. Because the checkbox listener is attached in setNotice,
 * ticking the box has no effect until setNotice has run.
 */
package za.co.d6.relay.presentation.views.components.payments

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import java.util.UUID

import za.co.d6.relay.R
import za.co.d6.relay.domain.models.components.payments.FixedPayForComponent
import za.co.d6.relay.domain.models.components.payments.PaymentComponent

class FixedPaymentComponentView(context: Context): PaymentComponentView(context) {
    init {
        View.inflate(context, R.layout.component_fixed_payment, this)
    }

    var payForComponent: FixedPayForComponent? = null

    override fun setEnabled(enabled: Boolean) {
        findViewById<AppCompatCheckBox>(R.id.checkbox_pay).isEnabled = enabled

        super.setEnabled(enabled)
    }
    override fun setNotice(noticeId: UUID, componentId: UUID, recipientId: UUID, component: Any) {
        super.setNotice(noticeId, componentId, recipientId, component)

        val component = component as PaymentComponent

        findViewById<TextView>(R.id.text_amount).text = component.amountFormatted

        findViewById<AppCompatCheckBox>(R.id.checkbox_pay)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Ticking the box reports the full amount in the smallest unit;
                    // amountSmallestUnit must be non-null here or the !! throws.
                    payForListener?.onPayForChanged(componentId, component.amountSmallestUnit!!)
                    payForComponent = FixedPayForComponent(componentId)
                } else {
                    // Unticking reports zero and clears payForComponent, so payForComponent is
                    // non-null only while the box is ticked.
                    payForListener?.onPayForChanged(componentId, 0)
                    payForComponent = null
                }
            }
    }
}
