/*
 * Compares two transaction lists for RecyclerView's DiffUtil. Positions index straight into the
 * old and new lists. A row's identity is its reference plus its time, and full equality decides
 * whether a matched row must be rebound.
 */
package za.co.evberia.paysdk.presentation.diffutils

import androidx.recyclerview.widget.DiffUtil

import za.co.evberia.paysdk.data.models.Transaction

class TransactionListDiffUtil(
    private val oldTransactions: List<Transaction>,
    private val newTransactions: List<Transaction>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldTransactions.size

    override fun getNewListSize(): Int = newTransactions.size

    /**
     * Transactions have no id, so the reference and time identify a row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two transactions with the same reference but different times count as different rows.
        return oldTransactions[oldItemPosition].reference == newTransactions[newItemPosition].reference &&
                oldTransactions[oldItemPosition].dateTime == newTransactions[newItemPosition].dateTime
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil asks this only for pairs matched above; false makes the row rebind.
        return oldTransactions[oldItemPosition] == newTransactions[newItemPosition]
    }
}
