/*
 * Binds a fixed list of payments into list_item_payment rows for a RecyclerView. The Context is
 * taken from the parent in onCreateViewHolder and reused in onBindViewHolder for strings and
 * colours. Binding therefore depends on a holder having been created first, which RecyclerView
 * does before any bind. Each ViewHolder finds its four views once, so binding only sets images,
 * text and colours. The list is fixed when the adapter is built, and no method here replaces it.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.payments.Payment
import za.co.d6.relay.utils.DateHelper

/**
 * Rows come in two forms: a Evberia payment or a generic one. Only paid payments show a date line.
 */
class PaymentAdapter(private var payments: List<Payment>) : RecyclerView.Adapter<PaymentAdapter.ViewHolder>() {
    /**
     * Stays null until the first onCreateViewHolder call. The !! uses in onBindViewHolder depend
     * on that call having run.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = payments[position]

        // Any method other than the Evberia constant gets the generic icon and the "unknown" name.
        if (item.method == Globals.PAYMENT_TYPE_EVBERIA) {
            viewHolder.iconImage.setImageResource(R.drawable.logo_evberia)
            viewHolder.nameText.text = context?.getString(R.string.evberia_pay)
        } else {
            viewHolder.iconImage.setImageResource(R.drawable.ic_payment)
            viewHolder.nameText.text = context?.getString(R.string.unknown)
        }
        // The amount is shown exactly as amountFormatted gives it, with no formatting here.
        viewHolder.amountText.text = item.amountFormatted

        val sb = StringBuilder()
        // paid_on_at takes two arguments, both from updatedAt. "MMM dd, yyyy" gives a three-letter
        // month, a two-digit day and a four-digit year. "HH:mm" gives 24-hour time.
        if (item.status == Globals.PAYMENT_STATUS_PAID) {
            sb.append(
                String.format(
                    context!!.getString(R.string.paid_on_at),
                    DateHelper.dateToString(item.updatedAt, "MMM dd, yyyy"),
                    DateHelper.dateToString(item.updatedAt, "HH:mm")
                )
            )
            viewHolder.dateText.setTextColor(ContextCompat.getColor(context!!, R.color.success_primary))
        }
        else {
            // Both the text and the colour are set again here because a recycled holder may still
            // show a paid row's text and success colour.
            sb.append("")
            viewHolder.dateText.setTextColor(ContextCompat.getColor(context!!, R.color.colorText))
        }
        viewHolder.dateText.text = sb.toString()
    }

    override fun getItemCount(): Int {
        return payments.size
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val item: View

        val iconImage: ImageView
        val nameText: TextView
        val dateText: TextView
        val amountText: TextView

        /**
         * Views are looked up once per holder, so binding never calls findViewById.
         */
        init {
            item = itemView
            iconImage = itemView.findViewById(com.d6.schools.R.id.image_logo)
            nameText = itemView.findViewById(com.d6.schools.R.id.text_name)
            dateText = itemView.findViewById(com.d6.schools.R.id.text_date)
            amountText = itemView.findViewById(com.d6.schools.R.id.text_amount)
        }
    }
}
