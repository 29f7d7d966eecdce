/*
 * Shows resource categories as rows with a name and an image that Glide loads from communityImage.
 * All rows share the one click listener passed in. Each row's tag holds its category, so the
 * listener can tell which row was tapped. setCategories replaces the whole list and redraws every
 * row. When stable ids are turned on, ids come from each category's UUID through getItemId.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.resources.ResourceCategory

class ResourceCategoryAdapter(private val context: Context, private var categories: List<ResourceCategory>, private val listener: View.OnClickListener) : RecyclerView.Adapter<ResourceCategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_resource_category, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = categories[position]

        viewHolder.titleText.text = item.name
        // Glide is asked to load only when there is an image. Without one, a recycled row's load is
        // cleared and the folder icon shows again.
        if (item.communityImage != null)
            Glide.with(context).load(item.communityImage).into(viewHolder.communityImage)
        else {
            Glide.with(context).clear(viewHolder.communityImage)
            viewHolder.communityImage.setImageResource(R.drawable.ic_folder)
        }

        // The tag is set before the listener so that a click always reads the category bound at
        // that moment.
        viewHolder.itemView.tag = item
        viewHolder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun getItemId(position: Int): Long {
        // Uses the UUID's upper 64 bits with the sign bit cleared, so the id is never negative.
        // For example, upper bits of 0x8000000000000005 give 5.
        return (categories[position].id.mostSignificantBits and Long.MAX_VALUE)
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val communityImage: ImageView
        val titleText: TextView

        init {
            communityImage = itemView.findViewById(R.id.image_community_logo)
            titleText = itemView.findViewById(com.d6.schools.R.id.text_title)
        }
    }

    /**
     * Swaps in the new list reference and redraws every row, with no diffing.
     */
    fun setCategories(categories: List<ResourceCategory>) {
        this.categories = categories
        notifyDataSetChanged()
    }
}
