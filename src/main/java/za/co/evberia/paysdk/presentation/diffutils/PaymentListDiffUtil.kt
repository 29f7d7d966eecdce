/*
 * Compares an old and a new payment list for DiffUtil: rows are paired by paymentID, and a paired
 * row counts as changed only when one of the checked fields differs.
 */
package za.co.evberia.paysdk.presentation.diffutils

import androidx.recyclerview.widget.DiffUtil

import za.co.evberia.paysdk.data.models.Payment

class PaymentListDiffUtil(
    private val oldPayments: List<Payment>,
    private val newPayments: List<Payment>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldPayments.size
    override fun getNewListSize(): Int = newPayments.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPayments[oldItemPosition].paymentID == newPayments[newItemPosition].paymentID
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldPayments[oldItemPosition]
        val new = newPayments[newItemPosition]

        // Only the four timestamps and the status are compared, so a change to any other Payment
        // field leaves the row unredrawn.
        return old.authorizedAt == new.authorizedAt
                && old.canceledAt == new.canceledAt
                && old.expiredAt == new.expiredAt
                && old.paidAt == new.paidAt
                && old.status == new.status
    }
}
