/*
 * Shows one row per community, each with its name above a nested list of that community's website
 * tabs drawn by WebsiteAdapter. When addPortal is set, a portal row keyed by a null community is
 * put first. That row hides the name and hands the nested adapter a single null tab. Row order
 * follows the key order of the map passed in. The communities list maps positions to keys.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.d6.relay.R
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.WebsiteTab

class WebsitePerCommunityAdapter constructor(private val context: Context,
                                             websitesPerCommunity: Map<Community, List<WebsiteTab>>,
                                             private val addPortal: Boolean,
                                             private val listener: View.OnClickListener) : RecyclerView.Adapter<WebsitePerCommunityAdapter.ViewHolder>() {

    /**
     * The copy keeps the given map's iteration order, and its nullable types let a null portal key
     * go in next to real communities.
     */
    private var communitiesWithWebsites = LinkedHashMap<Community?, List<WebsiteTab>?>(websitesPerCommunity)

    private var communities = arrayListOf<Community?>()

    init {

        // The portal entry is placed first, keyed by a null community
        if (addPortal) {
            // A fresh map is used so that null is inserted first. Putting null into the existing
            // LinkedHashMap would place it after every community.
            val withPortal = LinkedHashMap<Community?, List<WebsiteTab>?>()
            withPortal[null] = null
            withPortal.putAll(communitiesWithWebsites)
            communitiesWithWebsites = withPortal
        }

        // Rebuilt after the portal step so that positions line up with map order, e.g. with the
        // portal on, position 0 is null and position 1 is the first community.
        communities = ArrayList(communitiesWithWebsites.keys)
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {

        val list: RecyclerView = itemView.findViewById(R.id.list)
        val nameText: TextView = itemView.findViewById(R.id.text_community_name)
        val item: View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebsitePerCommunityAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A null community here means the portal row.
        val community = communities[position]
        if (community != null) {
            viewHolder.nameText.visibility = View.VISIBLE
            viewHolder.nameText.text = community.name
        } else {
            viewHolder.nameText.visibility = View.GONE
        }

        // The portal row gets a one-element list holding null; a community shows the tabs it was given.
        viewHolder.list.adapter = WebsiteAdapter(context, communitiesWithWebsites[community] ?: listOf(null), listener)
    }

    /**
     * Each position is its own view type, and RecyclerView only reuses holders of the same type,
     * so no row's holder is recycled into another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        // This equals communities.size, since both come from the same keys.
        return communitiesWithWebsites.size
    }
}
