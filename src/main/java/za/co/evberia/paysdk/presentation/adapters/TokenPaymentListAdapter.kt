/*
 * Shows a list of payments, each in a PendingPaymentViewHolder row with the merchant name,
 * formatted amount and paid date. updatePendingPayments diffs the new list against the held copy
 * and then replaces that copy. It then sends only the changed positions to the RecyclerView
 * instead of redrawing every row.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.logic.extensions.formatDate
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.diffutils.PaymentListDiffUtil

/**
 * Adapter class for the list of pending payments.
 */
internal class TokenPaymentListAdapter : RecyclerView.Adapter<PendingPaymentViewHolder>() {

    private val payments: MutableList<Payment> = ArrayList()

    fun updatePendingPayments(payments: List<Payment>) {
        // The diff must run before clear, since the old list passed in is the same object that
        // gets emptied. Dispatching after addAll keeps the notifications in line with the new
        // contents.
        val result =
            PaymentListDiffUtil(this.payments, payments).run { DiffUtil.calculateDiff(this) }
        this.payments.clear()
        this.payments.addAll(payments)
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PendingPaymentViewHolder {
        return PendingPaymentViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.evberia_view_token_payment_item, parent, false) as ViewGroup)
    }

    override fun onBindViewHolder(holder: PendingPaymentViewHolder, position: Int) {
        val payment = payments[position]

        holder.merchantNameText.text = payment.merchantName
        holder.amountText.text = payment.amount.toCurrencyString()
        // A null paidAt leaves the date empty, which also clears any text left from a recycled
        // row.
        holder.transactionDateText.text = payment.paidAt?.formatDate()
        // Nothing in this adapter reads the id and status back; they are only stored on the
        // holder.
        holder.paymentID = payment.paymentID
        holder.paymentStatus = payment.status
    }

    override fun getItemCount(): Int {
        return payments.size
    }
}
