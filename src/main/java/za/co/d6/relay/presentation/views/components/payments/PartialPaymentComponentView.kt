/*
 * Shows a payment component where the recipient can pay part of the amount, along with the amounts
 * already paid, outstanding and total. setNotice sums this recipient's payments, fills the three
 * amount labels and either locks the amount field as paid or clears it for input. A text watcher
 * then turns each edit into a PartialPayForComponent and reports the amount to the pay-for
 * listener. It also reports whether the amount is valid against the outstanding sum to the
 * validation listener. getPayForComponent and setEnabled read the paid flag that setNotice sets,
 * so setNotice has to run first.
 */
package za.co.d6.relay.presentation.views.components.payments

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import java.util.Currency
import java.util.Locale
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.databinding.ComponentPartialPaymentBinding
import za.co.d6.relay.domain.models.components.payments.BasePayForComponent
import za.co.d6.relay.domain.models.components.payments.PartialPayForComponent
import za.co.d6.relay.domain.models.components.payments.PaymentComponent

class PartialPaymentComponentView(context: Context) : PaymentComponentView(context) {

    private val binding: ComponentPartialPaymentBinding =
        ComponentPartialPaymentBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    private var currency: Currency? = null
    /**
     * Set to true in setNotice when the payments cover the total. While it is true,
     * getPayForComponent returns null and setEnabled leaves the field disabled.
     */
    private var paid = false
    /**
     * Holds the latest non-zero typed amount and is null when the field is empty or zero.
     */
    var payForComponent: PartialPayForComponent? = null

    override fun setNotice(
        noticeId: UUID?,
        componentId: UUID,
        recipientId: UUID?,
        component: Any
    ) {
        super.setNotice(noticeId, componentId, recipientId, component)
        component as PaymentComponent
        currency = Currency.getInstance(component.currencyIso4217)
        // Missing payment amounts count as 0, and a recipient with no entry gives 0. This local
        // value shadows the paid field.
        val paid = component.paymentsByRecipients[recipientId]?.sumOf { it.amountSmallestUnit ?: 0L } ?: 0L
        // Clamped below, so a total of 10000 with 12000 paid gives 0 rather than -2000.
        var outstanding = (component.amountSmallestUnit ?: 0L) - paid
        if (outstanding < 0L) {
            outstanding = 0L
        }

        if (component.paymentsByRecipients[recipientId].isNullOrEmpty()) {
            binding.containerPayments.visibility = GONE
        } else {
            binding.containerPayments.visibility = VISIBLE
        }

        // A null total counts as 0, so even 0 paid takes the locked, paid branch.
        if (paid >= (component.amountSmallestUnit ?: 0L)) {
            binding.editAmount.setText(context.getString(R.string.paid).uppercase(Locale.ROOT))
            binding.editAmount.isEnabled = false
            this.paid = true
            binding.textCurrency.text = null
            binding.icPaid.visibility = VISIBLE
        } else {
            binding.editAmount.text = null
            binding.editAmount.isEnabled = true
            binding.icPaid.visibility = GONE
            binding.textCurrency.text = component.currencySymbol
        }

        binding.textAmountPaid.text = formatPrice(paid, component.currencyIso4217)
        binding.textAmountOutstanding.text = formatPrice(outstanding, component.currencyIso4217)
        binding.textAmountTotal.text = formatPrice(component.amountSmallestUnit ?: 0L, component.currencyIso4217)
        binding.editAmount.setSpacing(true)
        binding.editAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A cleared field goes on to the zero case below.
                if (s.isNullOrBlank()) {
                    payForComponent = null
                }
                // Keeps digits only, so "1 250" gives 1250.
                val value = binding.editAmount.text.toString().replace("[^0-9]".toRegex(), "")
                // Zero, no digits or more than a Long holds is handled like an empty field:
                // listeners get 0, no pay-for is kept and no error shows.
                val amount = value.toLongOrNull() ?: 0L
                if (amount != 0L) {
                    payForComponent = PartialPayForComponent(componentId, amount)
                    payForListener?.onPayForChanged(componentId, amount)

                    // With 5000 outstanding, typing 6000 shows the error and reports false. The
                    // 6000 is still sent to the pay-for listener and kept as the pay-for.
                    if (amount > outstanding) {
                        binding.containerError.error = context.getString(R.string.partial_payment_error)
                        binding.containerAmount.setBackgroundResource(R.drawable.bg_secondary_error)
                        validationListener?.onValidationError(componentId, false)
                    } else {
                        binding.containerError.error = null
                        binding.containerAmount.setBackgroundResource(R.drawable.bg_secondary_edit)
                        validationListener?.onValidationError(componentId, true)
                    }
                } else {
                    payForListener?.onPayForChanged(componentId, 0L)
                    payForComponent = null
                    binding.containerError.error = null
                    binding.containerAmount.setBackgroundResource(R.drawable.bg_secondary_edit)
                    validationListener?.onValidationError(componentId, true)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Each tap flips the payment list between shown and hidden and swaps the arrow to match.
        binding.buttonPaymentsMade.setOnClickListener {
            binding.listPayments.visibility =
                if (binding.listPayments.visibility == VISIBLE) {
                    binding.icArrow.setImageResource(R.drawable.ic_arrow_down)
                    GONE
                } else {
                    binding.icArrow.setImageResource(R.drawable.ic_arrow_up)
                    VISIBLE
                }
        }

        // Repeats the earlier sum so the base class is told true exactly when the recipient's
        // payments reach the total.
        val paidFor = component.paymentsByRecipients[recipientId]?.sumOf { it.amountSmallestUnit ?: 0L } ?: 0L
        setAlreadyPayedFor(paidFor >= (component.amountSmallestUnit ?: 0L))
    }

    /**
     * A fully paid component offers nothing to pay for.
     */
    override fun getPayForComponent(): BasePayForComponent? =
        if (paid) {
            null
        } else {
            payForComponent
        }

    /**
     * Stops enabling the whole view from unlocking a field that was locked as paid.
     */
    override fun setEnabled(enabled: Boolean) {
        if (!paid) {
            binding.editAmount.isEnabled = enabled
        }
        super.setEnabled(enabled)
    }

}
