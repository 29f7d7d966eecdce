/*
 * Backs a RecyclerView with a fixed list of communities. Each row is a single TextView from
 * list_item_community that shows the community's name, and a tap calls the listener with that
 * row's community.
 */
package za.co.d6.relay.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.Community

/** The communities by name; a tap on a row hands its community to the listener. */
class CommunityAdapter(private val communities: List<Community>, private val listener: (Community) -> Unit)
    : RecyclerView.Adapter<CommunityAdapter.ViewHolder>() {

    /**
     * The holder's root view is the TextView itself, so the layout's root must be a TextView or
     * the cast in onCreateViewHolder throws.
     */
    inner class ViewHolder(val titleText: TextView) : RecyclerView.ViewHolder(titleText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.list_item_community, parent, false) as TextView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val community = communities[position]
        viewHolder.titleText.text = community.name
        // The listener is set again on every bind, so a recycled row reports the community it now
        // shows.
        viewHolder.itemView.setOnClickListener { listener(community) }
    }

    override fun getItemCount(): Int {
        return communities.size
    }
}
