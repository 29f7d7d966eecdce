/*
 * Lets the user pay for a whole number of units of a payment component. The add and remove buttons
 * step a private item count and mirror it into the data-bound layout. Each step also rebuilds
 * payForComponent and reports the count times the unit amount to payForListener. The count starts
 * at zero and changes only inside click listeners that setNotice attaches, so the buttons do
 * nothing until setNotice runs.
 */
package za.co.d6.relay.presentation.views.components.payments

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.UUID

import za.co.d6.relay.R
import za.co.d6.relay.databinding.ComponentItemisedPaymentBinding
import za.co.d6.relay.domain.models.components.payments.ItemisedPayForComponent
import za.co.d6.relay.domain.models.components.payments.PaymentComponent

class ItemisedPaymentComponentView(context: Context): PaymentComponentView(context) {
    /**
     * Never goes below zero, since the remove listener only decrements it while it is positive.
     */
    private var numItems = 0

    private var binding: ComponentItemisedPaymentBinding
    init {
        binding = ComponentItemisedPaymentBinding.inflate(LayoutInflater.from(context), this, true)
        binding.numItems = numItems
    }

    var payForComponent: ItemisedPayForComponent? = null

    override fun setEnabled(enabled: Boolean) {
        findViewById<FloatingActionButton>(R.id.button_add).isEnabled = enabled
        findViewById<FloatingActionButton>(R.id.button_remove).isEnabled = enabled

        super.setEnabled(enabled)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, recipientId: UUID, component: Any) {
        super.setNotice(noticeId, componentId, recipientId, component)

        val component = component as PaymentComponent

        findViewById<TextView>(R.id.text_amount).text = component.amountFormatted

        findViewById<FloatingActionButton>(R.id.button_add).setOnClickListener {
            binding.numItems = ++numItems
            findViewById<FloatingActionButton>(R.id.button_remove).isEnabled = numItems > 0
            payForComponent = ItemisedPayForComponent(componentId, numItems)

            // For example, with amountSmallestUnit 500, three taps give 3 * 500 = 1500;
            // amountSmallestUnit must be non-null or the !! throws.
            payForListener?.onPayForChanged(componentId, numItems.toLong() * component.amountSmallestUnit!!)
        }

        findViewById<FloatingActionButton>(R.id.button_remove).setOnClickListener {
            if (numItems > 0) {
                binding.numItems = --numItems
                payForComponent = ItemisedPayForComponent(componentId, numItems)
            } else {
                payForComponent = null
            }
            payForListener?.onPayForChanged(componentId, numItems.toLong() * component.amountSmallestUnit!!)

            findViewById<FloatingActionButton>(R.id.button_remove).isEnabled = numItems > 0
        }
    }

}
