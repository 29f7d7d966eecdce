/*
 * Lists website tabs as icon-and-title rows, where a null entry stands for the parent portal and
 * gets a fixed title and icon. Each row stores its tab, or null, in its tag and uses the one
 * shared click listener, which can read that tag to learn which tab was tapped. getItemId turns
 * each tab's UUID into a non-negative id.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.WebsiteTab
import za.co.d6.relay.utils.DynamicIconHelper

class WebsiteAdapter(private val context: Context, private var websiteTabs: List<WebsiteTab?>, private val listener: View.OnClickListener)
    : RecyclerView.Adapter<WebsiteAdapter.ViewHolder>() {

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val icon = itemView.findViewById<ImageView>(R.id.image_icon)
        val titleText = itemView.findViewById<TextView>(R.id.text_title)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val tabItem = inflater.inflate(R.layout.list_item_website_tab, parent, false)
        return ViewHolder(tabItem)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val websiteTab: WebsiteTab? = websiteTabs[position]
        if (websiteTab == null) {
            viewHolder.titleText.text = context.getString(R.string.parent_portal)
            viewHolder.icon.setImageResource(R.drawable.ic_portal)
        } else {
            viewHolder.titleText.text = websiteTab.title
            viewHolder.icon.setImageDrawable(
                DynamicIconHelper.getMaterialIconDrawable(
                    context,
                    "gmd_${websiteTab.icon ?: "language"}"
                )
            )
        }
        // For the portal row the tag is null, so the listener has to treat a null tag as the
        // portal.
        viewHolder.itemView.tag = websiteTab
        viewHolder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int {
        return websiteTabs.size
    }

    override fun getItemId(position: Int): Long {
        // Non-negative id from the tab's UUID; the parent portal entry (null) gets -1
        return websiteTabs[position]?.id?.mostSignificantBits?.and(Long.MAX_VALUE)?:-1
    }
}
