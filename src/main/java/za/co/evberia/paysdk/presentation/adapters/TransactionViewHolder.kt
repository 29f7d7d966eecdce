/*
 * Holds the row's views, each looked up once by id when the holder is created, so binding can set
 * text, colour and icon without searching again. Every id must exist in the inflated layout, or
 * assigning the missing view to a non-null property throws.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.paysdk.R

internal class TransactionViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {

    val referenceText: TextView = view.findViewById(R.id.evberia_text_reference)
    val transactionDateText: TextView = view.findViewById(R.id.evberia_text_transaction_date)
    val amountText: TextView = view.findViewById(R.id.evberia_text_transaction_amount)
    val transactionContainer: View = view.findViewById(R.id.evberia_transaction_container)
    val transactionIcon: ImageView = view.findViewById(R.id.evberia_transaction_icon)

}
