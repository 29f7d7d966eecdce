/*
 * Binds a replaceable list of CalendarEvent items to card rows. Each row shows the title and
 * subtitle, a Glide-loaded logo or a default drawable, and background colours picked from the
 * event's style. Each card carries its event as its tag and shares one click listener. That
 * listener reads the tag to find which event was tapped. setEvents swaps in a new list and redraws
 * every row.
 */
package za.co.d6.relay.presentation.adapters.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.ListItemCalendarEventBinding
import za.co.d6.relay.domain.models.events.CalendarEvent

class CalendarEventAdapter (
    val context: Context,
    private var events: List<CalendarEvent>,
    var listener: View.OnClickListener?
) : RecyclerView.Adapter<CalendarEventAdapter.ViewHolder>() {


    inner class ViewHolder(val binding: ListItemCalendarEventBinding) : RecyclerView.ViewHolder(binding.root) {
        val view: LinearLayout = binding.root
        val logoImage: ImageView = binding.imageLogo
        val containerTip: View = binding.viewContainerTip
        val container: LinearLayout = binding.container
        val card: CardView = binding.card
        val titleText : TextView = binding.textTitle
        val timeText : TextView = binding.textTime
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarEventAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return ViewHolder(ListItemCalendarEventBinding.inflate(parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val event: CalendarEvent = events[position]
        // Null text becomes an empty string, so a recycled row never keeps the previous event's
        // title or time.
        viewHolder.titleText.text = event.title ?: ""
        viewHolder.timeText.text = event.subtitle ?: ""
        // The shared listener gets the card as its view, and this tag is how it finds the clicked
        // event.
        viewHolder.card.tag = event

        var style = event.style

        viewHolder.card.setOnClickListener(listener)

        if (event.imageUrl != null) {
            Glide.with(context)
                .load(event.imageUrl)
                .fallback(R.drawable.d6_media_article)
                .into(viewHolder.logoImage)
        } else {
            // A recycled row drops the previous event's image for the fallback.
            Glide.with(context).clear(viewHolder.logoImage)
            viewHolder.logoImage.setImageResource(R.drawable.d6_media_article)
        }

        // The tip and the container always get the same colour: primary container when
        // highlighted, outline variant when normal, and base when none.
        if (style==Globals.EVENT_STYLE_HIGHLIGHTED) {
            viewHolder.containerTip.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryContainer))
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryContainer))
        } else if (style==Globals.EVENT_STYLE_NORMAL) {
            viewHolder.containerTip.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOutlineVariant))
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOutlineVariant))
        } else if (style==Globals.EVENT_STYLE_NONE) {
            viewHolder.containerTip.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBase))
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBase))
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun getItemId(position: Int): Long {
        // Only the upper 64 bits of the event's id are used, so two ids that share those bits give
        // the same item id.
        return events.get(position).id.mostSignificantBits
    }

    /**
     * The new list replaces the reference. notifyDataSetChanged rebinds every row because no
     * per-item difference is computed.
     */
    fun setEvents(_events: List<CalendarEvent>) {
        events = _events;
        notifyDataSetChanged();
    }
}
