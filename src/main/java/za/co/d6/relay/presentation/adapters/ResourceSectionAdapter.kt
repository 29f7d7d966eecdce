/*
 * Lists resource sections, each row holding its own nested RecyclerView. The section type decides
 * the nested adapter: categories get a ResourceCategoryAdapter and resources get a
 * FileResourceAdapter. A null entry in the sections list stands for the loading footer, which
 * getItemViewType maps to the progress view type. addLoading and removeLoading add and drop that
 * footer, and isLoaderVisible keeps them from adding a second one. The same clickListener is
 * handed to every nested adapter.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.ListItemResourceGroupingBinding
import za.co.d6.relay.domain.models.resources.FileResource
import za.co.d6.relay.domain.models.resources.Resource
import za.co.d6.relay.domain.models.resources.ResourceCategory
import za.co.d6.relay.domain.models.resources.ResourceSection

class ResourceSectionAdapter(val context: Context,
                             sections: List<ResourceSection?>,
                             var clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Copies the constructor list into a mutable ArrayList so footer entries can be added and
     * removed without touching the caller's list.
     */
    private var sections = ArrayList(sections)
    private var VIEW_TYPE_LOADING: Int = 0
    var isLoaderVisible = false
    private val VIEW_TYPE_SECTION = 1
    private val ID_CATEGORY = 1L
    private val ID_RESOURCE_GROUP = 2L

    /**
     * Only VIEW_TYPE_SECTION gets the data-binding layout. Any other type, including 0 and the -1
     * returned for out-of-range positions, gets the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_SECTION -> ViewHolder(ListItemResourceGroupingBinding.inflate(parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, parent, false))
        else -> ProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_pagination_list, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val s = sections[position]

            // The layout manager and adapter are rebuilt on every bind, so a recycled row never
            // keeps the previous section's nested list.
            viewHolder.sectionList.layoutManager = LinearLayoutManager(context)
            when (s?.type) {
                Globals.SECTION_TYPE_CATEGORY -> {
                    viewHolder.subtitleText.visibility = View.VISIBLE
                    viewHolder.titleText.visibility = View.GONE

                    // When there is no title, the text is cleared and the view stays visible.
                    // Category sections use the subtitle view, and resource sections use the title
                    // view.
                    if (s?.showSectionTitle == true) {
                        viewHolder.subtitleText.text = s.titleFormatted
                    } else {
                        viewHolder.subtitleText.text = null
                    }

                    // The section type is trusted to match the element type. Because of type
                    // erasure, a mismatch only shows up when the nested adapter reads an element.
                    @Suppress("UNCHECKED_CAST")
                    val adapter = ResourceCategoryAdapter(context, ArrayList(s!!.items as List<ResourceCategory>), clickListener)
                    // Turns on the nested adapter's UUID-based getItemId.
                    adapter.setHasStableIds(true)
                    viewHolder.sectionList.adapter = adapter
                }
                Globals.SECTION_TYPE_RESOURCE -> {
                    viewHolder.subtitleText.visibility = View.GONE
                    viewHolder.titleText.visibility = View.VISIBLE

                    if (s?.showSectionTitle == true) {
                        viewHolder.titleText.text = s.titleFormatted
                    } else {
                        viewHolder.titleText.text = null
                    }

                    @Suppress("UNCHECKED_CAST")
                    val adapter = FileResourceAdapter(context, ArrayList(s!!.items as List<Resource<FileResource>>), clickListener)
                    adapter.setHasStableIds(true)
                    viewHolder.sectionList.adapter = adapter
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Counts only the first section's items. For example, sections holding 5 and 3 items give 5.
     * The result is 0 when the list is empty or when the first entry or its items is null.
     */
    fun getItemListCount(): Int {
        return if (sections.size > 0) (sections[0]?.items?.size ?: 0) else 0
    }

    /**
     * Starts from a fresh list holding only the given sections, so a loading entry is not carried
     * over.
     */
    fun setSections(_sections: List<ResourceSection>) {
        sections = ArrayList()
        sections.addAll(_sections)

        notifyDataSetChanged()
    }

    /**
     * Appends the null footer at the last index. With 4 sections it goes in at position 4.
     */
    fun addLoading() {
        if (!isLoaderVisible) {
            isLoaderVisible = true
            sections.add(null)
            notifyItemInserted(sections.size - 1)
        }
    }

    /**
     * Removes the footer only when the last entry is null. remove(null) drops the first null,
     * which is the footer because addLoading adds only one.
     */
    fun removeLoading() {
        if (isLoaderVisible) {
            isLoaderVisible = false

            val position = sections.size - 1
            val item = sections[position]
            if (item == null) {
                sections.remove(item)
                notifyItemRemoved(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end return -1, which onCreateViewHolder treats as a footer.
        if (position >= sections.size)
            return -1

        return if (sections[position] != null) VIEW_TYPE_SECTION else VIEW_TYPE_LOADING
    }

    /**
     * Removes the entry and animates only that row away.
     */
    fun removeItem(position: Int) {
        sections.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an entry's id changes whenever rows before it are added or
        // removed.
        return position.toLong()
    }

    /**
     * titleText is the textMonth view and is used for resource sections. subtitleText is the
     * textCategory view and is used for category sections.
     */
    inner class ViewHolder(val binding: ListItemResourceGroupingBinding) : RecyclerView.ViewHolder(binding.root) {
        val view: LinearLayout = binding.root
        val titleText: TextView = binding.textMonth
        val subtitleText: TextView = binding.textCategory
        val sectionList: RecyclerView = binding.gridResources
    }

    /**
     * Holds the pagination footer layout as inflated; nothing is bound to it.
     */
    inner class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
