/*
 * Shows a fixed list of payment summary items, each with a title, an optional subtitle and a
 * formatted amount. Every bind sets each view's content and visibility, so nothing carries over
 * from a recycled row. The root view of each row is tagged with its item so any code holding the
 * view can get the data back. The adapter sets no click listener itself.
 */
package za.co.d6.relay.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.PaymentSummaryItem

class PaymentSummaryItemAdapter(private var items: List<PaymentSummaryItem>) : RecyclerView.Adapter<PaymentSummaryItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_summary_item, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]

        viewHolder.titleText.text = item.title
        // A null subtitle hides the view with GONE, which also removes its space. Visibility is
        // set in both branches because a recycled row may have been hidden before.
        viewHolder.subtitleText.text = item.subtitle ?: ""
        if (item.subtitle == null)
            viewHolder.subtitleText.visibility = View.GONE
        else
            viewHolder.subtitleText.visibility = View.VISIBLE

        viewHolder.amountText.text = item.amountFormatted

        // The tag is set on every bind, so it always matches the row's current position.
        viewHolder.item.tag = item
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val item: View

        val titleText: TextView
        val subtitleText: TextView
        val amountText: TextView

        init {
            item = itemView
            titleText = itemView.findViewById(com.d6.schools.R.id.text_title)
            subtitleText = itemView.findViewById(R.id.text_subtitle)
            amountText = itemView.findViewById(com.d6.schools.R.id.text_amount)
        }
    }
}
