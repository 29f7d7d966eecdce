/*
 * Shows one chip per Filter, and when showReset is set, a single reset button as the last item.
 * Tapping a chip builds a dialog from the filter's per-community options. A choice is stored in
 * the filter's selectedIDs, that chip is rebound, and the filter is reported to the listener. The
 * adapter keeps its own copy of the filters, which grows only through addFilters. The reset button
 * comes and goes through addResetButton and removeResetButton, and removeResetButton also clears
 * every selection.
 */
package za.co.d6.relay.presentation.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import za.co.d6.relay.R
import za.co.d6.relay.databinding.ViewButtonResetBinding
import za.co.d6.relay.databinding.ViewFilterChipBinding
import za.co.d6.relay.utils.filters.Filter
import za.co.d6.relay.utils.filters.FilterOption

/**
 * A row of filter chips; tapping one opens its options, and a reset button follows once filtered.
 */
class FilterAdapter(
    private val context: Activity,
    filters: List<Filter>,
    private val listener: OnFilterSelectedListener,
    private val onResetAction: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called after the choice has been stored on the filter, with the chip that opened the dialog.
     */
    interface OnFilterSelectedListener {
        fun onFilterSelected(view: View, filter: Filter)
    }

    /**
     * A copy, so changes to the caller's list do not reach the adapter without a notify.
     */
    private val filters = ArrayList(filters)
    private var showReset = false
    private val VIEW_TYPE_FILTER = 0
    private val VIEW_TYPE_RESET = 1

    fun addFilters(filters: List<Filter>) {
        this.filters.addAll(filters)
        notifyDataSetChanged()
    }

    fun addResetButton() {
        // The reset item sits at index filters.size, after the last chip; the flag keeps it from
        // being inserted twice.
        if (!showReset) {
            showReset = true
            notifyItemInserted(filters.size)
        }
    }

    fun removeResetButton() {
        // The list is no longer filtered, so no chip keeps a selection
        filters.forEach { it.selectedIDs = listOf() }
        showReset = false
        notifyDataSetChanged()
    }

    /**
     * Example: 3 filters with reset shown give 4 items, with the button at position 3.
     */
    override fun getItemCount(): Int = filters.size + if (showReset) 1 else 0

    /**
     * Every position below filters.size is a chip; the one position past them is the reset button.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < filters.size) VIEW_TYPE_FILTER else VIEW_TYPE_RESET

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_FILTER) {
            FilterViewHolder(ViewFilterChipBinding.inflate(inflater, parent, false))
        } else {
            ResetViewHolder(ViewButtonResetBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResetViewHolder) {
            holder.binding.elevatedButton.setOnClickListener(onResetAction)
            return
        }
        val filter = filters[position]
        val chip = (holder as FilterViewHolder).binding.chip
        // Example: label "Type" with options A and B selected reads "Type: A, B" and is checked;
        // with nothing selected it shows just the label and is unchecked.
        chip.text = if (filter.selectedIDs.isEmpty()) filter.label
            else filter.label + ": " + filter.selectedIDs.joinToString { it.name }
        chip.isChecked = filter.selectedIDs.isNotEmpty()
        chip.setOnClickListener { showOptions(it, filter) }
    }

    private fun showOptions(view: View, filter: Filter) {
        // Options of several communities are named with their community
        val options = mutableListOf<FilterOption>()
        val names = mutableListOf<String>()
        // Options are flattened in iteration order so that options[i] and names[i] match the
        // dialog's item i; null options are dropped.
        filter.options.forEach { (community, communityOptions) ->
            communityOptions.filterNotNull().forEach {
                options.add(it)
                // The community prefix is added only when the filter has options from more than
                // one community.
                names.add(if (filter.options.size > 1) community.name + ": " + it.name else it.name)
            }
        }
        val builder = MaterialAlertDialogBuilder(context).setTitle(filter.modalHint ?: filter.label)
        if (filter.isMultiSelect) {
            // Options already selected start ticked. Ticks edit this array in place and are read
            // only when OK is pressed, so cancelling leaves the filter unchanged.
            val checked = BooleanArray(options.size) { options[it] in filter.selectedIDs }
            builder.setMultiChoiceItems(names.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                .setPositiveButton(R.string.ok) { _, _ ->
                    select(view, filter, options.filterIndexed { i, _ -> checked[i] })
                }
        } else {
            // The preselected index is that of the first option already selected, or -1 for none.
            // Picking an item closes the dialog and applies the choice at once.
            builder.setSingleChoiceItems(names.toTypedArray(), options.indexOfFirst { it in filter.selectedIDs }) { dialog, which ->
                dialog.dismiss()
                select(view, filter, listOf(options[which]))
            }
        }
        builder.show()
    }

    private fun select(view: View, filter: Filter, selected: List<FilterOption>) {
        // Stored first so that the rebind below reads the new selection.
        filter.selectedIDs = selected
        notifyItemChanged(filters.indexOf(filter))
        listener.onFilterSelected(view, filter)
    }

    class FilterViewHolder(val binding: ViewFilterChipBinding) : RecyclerView.ViewHolder(binding.root)

    class ResetViewHolder(val binding: ViewButtonResetBinding) : RecyclerView.ViewHolder(binding.root)
}
