/*
 * Holds one payment row's three text views, found once by id, plus the payment id and status that
 * TokenPaymentListAdapter copies in on each bind.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.evberia.paysdk.R

/**
 * Payment view holder class.
 */
internal class PendingPaymentViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
    var merchantNameText: TextView = view.findViewById(R.id.evberia_text_merchant_name)
    var transactionDateText: TextView = view.findViewById(R.id.evberia_text_transaction_date)
    var amountText: TextView = view.findViewById(R.id.evberia_text_transaction_amount)
    var paymentID: String? = null
    /**
     * Stays 0 until the holder is first bound.
     */
    var paymentStatus: Int = 0
}
