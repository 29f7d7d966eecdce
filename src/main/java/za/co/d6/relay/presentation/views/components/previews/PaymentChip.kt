/*
 * Builds a payment status chip by summing paid and unpaid recipient counts across the payment
 * components and inflating one of three layouts into itself. The three layouts are paid, unpaid,
 * or a half-completed tag showing average paid of average total. Unpaid tags are recoloured once
 * the deadline has passed. Counters are reset at the start of getLayout, so calling it again does
 * not add to earlier totals. Priority is high only when no component has any payments by
 * recipients.
 */
package za.co.d6.relay.presentation.views.components.previews

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import kotlin.math.ceil

import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.payments.PaymentComponent
import za.co.d6.relay.utils.setImageTint

class PaymentChip(
    context: Context,
    val deadlinePassed: Boolean,
    val numRecipient: Int,
    component: List<PaymentComponent>
) : PreviewChip(context, component) {

    private var unpaid = 0
    private var paid = 0

    override fun getLayout(index: Int): PreviewChip {
        setIndex(index)

        component as List<PaymentComponent>

        // Reset before summing so repeated getLayout calls start from zero.
        paid = 0
        unpaid = 0
        for (item in component) {
            unpaid += item.numRecipientsUnpaid
            paid += item.numRecipientsPaid
        }

        // Shown as paid as soon as any payment has no unpaid recipients
        val complete = component.count { it.numRecipientsUnpaid == 0 } != 0

        if (complete) {
            inflate(
                context,
                R.layout.widget_payment_paid,
                this
            )
        }
        else {
            // Averages per component, rounded up. For example, paid 3 and 2 with unpaid 1 and 4
            // gives 5 of 10, so ceil(2.5)=3 and avgTotal 5. An empty list divides by zero, giving
            // NaN, which converts to 0.
            val avgCompleted: Int = ceil(paid.toDouble() / component.size.toDouble()).toInt()
            val avgTotal: Int = ceil((unpaid + paid).toDouble() / component.size.toDouble()).toInt()
            // A single recipient, or nobody paid on average, gets the plain unpaid tag without
            // counts.
            if (numRecipient == 1 || avgCompleted == 0) {
                inflate(
                    context,
                    R.layout.widget_payment_unpaid,
                    this
                )
            }
            else {
                inflate(
                    context,
                    R.layout.widget_response_half_completed,
                    this
                )

                findViewById<TextView>(R.id.text).text =
                    String.format(
                        context.getString(R.string.s_s_paid),
                        avgCompleted,
                        avgTotal
                    )

            }

            // The unpaid and half-completed layouts both need container, icon and text ids,
            // because these lookups run on whichever one was inflated; the paid layout is never
            // restyled.
            if (deadlinePassed) {
                findViewById<View>(R.id.container).setBackgroundResource(R.drawable.bg_widget_tag)
                findViewById<AppCompatImageView>(R.id.icon).setImageTint(
                    ContextCompat.getColor(
                        context,
                        R.color.default_primary
                    )
                )

                findViewById<TextView>(R.id.text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.default_primary
                    )
                )
            }
        }

        return this
    }

    /**
     * all() is true for an empty list, so no components gives high priority.
     */
    override fun getPriority(): Int? = if ((component as List<PaymentComponent>).all { it.paymentsByRecipients.isEmpty() })
        Globals.PREVIEW_CHIP_PRIORITY_HIGH
    else
        Globals.PREVIEW_CHIP_PRIORITY_LOW

    override fun setLayoutMode(value: String) {}

    override fun getLayoutMode(): String = Globals.PREVIEW_CHIP_LAYOUT_NORMAL
}
