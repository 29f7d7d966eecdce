/*
 * Shows channels as checkable filter rows, sorted by name, where a null entry at the front is
 * drawn with a separate "everyone" layout instead of a channel row. The selection lives in
 * selectedIDs and is only ever replaced whole, through setSelectedOptions, which redraws every
 * row. A tap builds a new selection list from the current one, installs it and then hands the same
 * list to the listener, so the caller sees exactly what the rows now show.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.Channel

class StaffChannelAdapter(private var context: Context, filters: List<Channel?>, private var selectedIDs: List<Channel?>, private val listener: OnFilterSelectListener)
    : RecyclerView.Adapter<StaffChannelAdapter.ViewHolder>() {

    /**
     * Assigned once in init from the constructor list after sorting, and never changed after that.
     */
    private var filters: List<Channel?>
    val TYPE_EVERYONE = 0
    val TYPE_CHANNEL = 1

    interface OnFilterSelectListener {
        fun onFilterSelectionChange(selectedChannels: List<Channel?>) {}
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val checkbox = itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
        val nameText = itemView.findViewById<TextView>(R.id.text_option)
        val item = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (viewType == TYPE_CHANNEL) {
            inflater.inflate(R.layout.list_item_filter_option, parent, false)
        } else {
            inflater.inflate(R.layout.list_item_everyone, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val filter: Channel? = filters[position]
        // A null in selectedIDs marks "everyone" as chosen.
        if(position == 0 && filter == null) {
            viewHolder.checkbox.isChecked = selectedIDs.contains(null)
        } else {
            viewHolder.nameText.text = filter?.name
            // Rows are matched by channel id here, while the click handler below matches whole
            // entries with contains and remove.
            viewHolder.checkbox.isChecked = selectedIDs.mapNotNull { it?.id }.contains(filter?.id)
        }

        viewHolder.itemView.setOnClickListener {
            // Works on a copy so that the list already stored, and any list handed out earlier, is
            // not changed in place.
            val selectedIDs = ArrayList(selectedIDs)
            if (selectedIDs.contains(filter)) {
                selectedIDs.remove(filter)
            } else {
                // Choosing a channel clears the "everyone" marker, so a selection of [null]
                // becomes [Maths] after tapping Maths.
                selectedIDs.remove(null)
                selectedIDs.add(filter)
            }
            setSelectedOptions(selectedIDs)
            listener.onFilterSelectionChange(selectedIDs)
        }
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null first entry stands for "everyone"
        if(position == 0 && filters[0] == null) return TYPE_EVERYONE
        return TYPE_CHANNEL
    }

    fun setSelectedOptions(selectedChannels: List<Channel?>) {
        this.selectedIDs = selectedChannels
        notifyDataSetChanged()
    }

    init {
        // sortedBy places null keys before any name, so the null "everyone" entry ends up at
        // position 0, where getItemViewType and onBindViewHolder look for it.
        this.filters = filters.sortedBy {
            it?.name?.lowercase()
        }
    }
}
