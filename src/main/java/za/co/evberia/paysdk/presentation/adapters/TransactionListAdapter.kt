/*
 * Shows a list of transactions in a RecyclerView, one row per Transaction. updatePendingPayments
 * diffs the held list against the new one with TransactionListDiffUtil, swaps the contents and
 * then dispatches the diff, so only changed rows are redrawn. onCreateViewHolder inflates the item
 * layout into a TransactionViewHolder, and onBindViewHolder fills that holder from the transaction
 * at the row's position. The amount prefix, colour and icon are chosen by the transaction's
 * numeric type.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.logic.extensions.formatDate
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.diffutils.TransactionListDiffUtil

internal class TransactionListAdapter(
    private val context: Context,
) : RecyclerView.Adapter<TransactionViewHolder>() {

    /**
     * The adapter's own copy of the rows: addAll copies elements in, so changing the caller's list
     * afterwards does not change what is shown until updatePendingPayments is called again.
     */
    private val transactions: MutableList<Transaction> = mutableListOf()

    fun updatePendingPayments(transactions: List<Transaction>) {
        // The diff must be computed before clear(), because it reads the old contents of
        // this.transactions; after the swap both sides would hold the same items.
        val diffResult = DiffUtil.calculateDiff(TransactionListDiffUtil(this.transactions, transactions))
        this.transactions.clear()
        this.transactions.addAll(transactions)

        // Dispatching after the swap keeps getItemCount in step with the insert, remove and change
        // notifications RecyclerView receives.
        diffResult.dispatchUpdatesTo(this)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val itemViewLayout: ViewGroup = LayoutInflater.from(parent.context)
            .inflate(R.layout.evberia_view_transaction_item, parent, false) as ViewGroup

        return TransactionViewHolder(itemViewLayout)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = transactions[position]

        // capitalize upper-cases only the first character and leaves the rest of the reference as
        // it is.
        holder.referenceText.text = transaction.reference.capitalize()

        holder.transactionDateText.text = transaction.dateTime.formatDate()

        // Types 5, 6 and 11 get the "R " prefix, green text and the top-up icon, and type 3 gets
        // the same prefix and colour with the refund icon. Types 9, 10 and 12 get "R -" in red
        // with the fee icon, and every other type also gets "R -" in red, with the generic icon.
        when (transaction.type) {
            5,
            6,
            11 -> {
                holder.amountText.text = transaction.amount.toCurrencyString("R ")
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.evberia_green))

                holder.transactionIcon.setImageResource(R.drawable.evberia_topup_24)
            }

            3 -> {
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.evberia_green))
                holder.amountText.text = transaction.amount.toCurrencyString("R ")

                holder.transactionIcon.setImageResource(R.drawable.evberia_refund_24)
            }

            9,
            10,
            12 -> {
                holder.amountText.text =
                    transaction.amount.toCurrencyString("R -")
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.evberia_red))
                holder.transactionIcon.setImageResource(R.drawable.evberia_fee_24)
            }

            else -> {
                holder.amountText.text =
                    transaction.amount.toCurrencyString("R -")
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.evberia_red))

                holder.transactionIcon.setImageResource(R.drawable.evberia_transaction)
            }
        }
    }

    /**
     * Follows the owned list, so it is 0 until the first update.
     */
    override fun getItemCount(): Int = transactions.size
}
