/*
 * Renders vote options as cards with an optional round image, an info button, a result percentage
 * bar and, when editing is allowed, a checkbox. A per-option tally map, seeded from each option's
 * count in init, is the shared state: addItem, removeItem and removeAll change it, and
 * calculatePercentage reads it only at bind time, so changed counts appear only after the rows are
 * redrawn. Taps do not change the selection themselves. They report the option id to the listener,
 * and the caller pushes the new selection back through updateSelection, which redraws every row.
 */
package za.co.d6.relay.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.components.votes.VoteOption
import za.co.d6.relay.utils.ProgressBarAnimation

class VoteAdapter(private var context: Context, private var showResults: Boolean,
                  private var canEdit: Boolean, private var options: List<VoteOption>,
                  private var selectedItems: List<UUID>, private var maxReached: Boolean,
                  private val listener: OnCheckedChangedListener,
                  private val infoListener: View.OnClickListener)
    : RecyclerView.Adapter<VoteAdapter.ViewHolder>() {

    /**
     * Vote tally per option id. The total of all values is the denominator for every percentage.
     */
    private var counts: HashMap<UUID, Int> = HashMap()

    interface OnCheckedChangedListener {
        fun onCheckedChanged(id: UUID)
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val checkbox = itemView.findViewById<MaterialCheckBox>(R.id.checkbox)
        val optionImage = itemView.findViewById<ImageView>(R.id.image_option)
        val optionText = itemView.findViewById<TextView>(R.id.text_option)
        val infoButton = itemView.findViewById<View>(R.id.button_info)
        val progressContainer = itemView.findViewById<View>(R.id.container_progress)
        val progressText = itemView.findViewById<TextView>(R.id.text_progress)
        val progressBar = itemView.findViewById<LinearProgressIndicator>(R.id.bar_progress)
        val cardView = itemView.findViewById<CardView>(R.id.card)
        val item = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_vote, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val option: VoteOption = options[position]
        viewHolder.optionText.text = option.title
        if (option.image == null) {
            viewHolder.optionImage.visibility = View.GONE
        } else {
            viewHolder.optionImage.visibility = View.VISIBLE
            Glide.with(context)
                .load(option.image)
                .circleCrop()
                .into(viewHolder.optionImage)
        }
        if (option.description == null) {
            viewHolder.infoButton.visibility = View.GONE
        } else {
            viewHolder.infoButton.visibility = View.VISIBLE
            // The option travels in the tag so that one shared infoListener can tell which
            // option's button was tapped.
            viewHolder.infoButton.tag = option
            viewHolder.infoButton.setOnClickListener(infoListener)
        }
        // In edit mode this colour is replaced below by one based on selectedItems.
        if (option.isSelected) {
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryContainer))
        } else {
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground))
        }
        if (showResults) {
            val percentage = calculatePercentage(option.id)
            viewHolder.progressContainer.visibility = View.VISIBLE
            viewHolder.progressText.text = String.format(context.getString(R.string.percentage), percentage.toString())
            // The animation starts from the bar's current progress, so a redrawn row moves from
            // its old value to the new percentage, not from zero.
            val anim = ProgressBarAnimation(viewHolder.progressBar, (viewHolder.progressBar.progress * 1.0f), (percentage * 1.0f))
            anim.duration = 500
            viewHolder.progressBar.startAnimation(anim)
        } else {
            viewHolder.progressContainer.visibility = View.GONE
        }
        if (canEdit) {
            viewHolder.checkbox.visibility = View.VISIBLE
            viewHolder.checkbox.isChecked = selectedItems.contains(option.id)
            // Once the maximum is reached, only boxes that are already checked stay enabled, so
            // the user can still uncheck them.
            viewHolder.checkbox.isEnabled = !maxReached || viewHolder.checkbox.isChecked
            viewHolder.item.tag = option
            viewHolder.item.setOnClickListener { view ->
                val option = view.tag as VoteOption
                listener.onCheckedChanged(option.id)
            }
            viewHolder.checkbox.isChecked = selectedItems.contains(option.id)
            if (selectedItems.contains(option.id)) {
                viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryContainer))
            } else {
                // In edit mode, unselected cards are transparent rather than taking the background
                // colour used above.
                viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
        } else {
            viewHolder.checkbox.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each position has its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position
    }

    fun updateSelection(selectedItems: List<UUID>, maxReached: Boolean) {
        this.selectedItems = selectedItems
        this.maxReached = maxReached
        notifyDataSetChanged()
    }

    /**
     * Takes one vote off each currently selected id. An id with no entry counts as 0, so it
     * becomes -1. Nothing is redrawn here.
     */
    fun removeAll() {
        for (selectedItem in selectedItems) {
            var count = counts[selectedItem]
            if (count == null) {
                count = 0
            }
            counts[selectedItem] = count - 1
        }
    }

    /**
     * An unknown id starts from 0, so it ends at -1. Percentages are not redrawn until the rows
     * are bound again.
     */
    fun removeItem(id: UUID) {
        var count = counts[id]
        if (count == null) {
            count = 0
        }
        counts[id] = count - 1
    }

    /**
     * An unknown id starts from 0 and ends at 1.
     */
    fun addItem(id: UUID) {
        var count = counts[id]
        if (count == null) {
            count = 0
        }
        counts[id] = count + 1
    }

    /**
     * Truncates toward zero: a count of 1 out of a total of 3 gives 33.33, which becomes 33. A
     * total of 0 returns 0 before any division.
     */
    private fun calculatePercentage(id: UUID): Int {
        val total = counts.values.sum()
        if (total == 0) {
            return 0
        }
        var count = counts[id]
        if (count == null) {
            count = 0
        }
        return ((count / (total * 1.0f)) * 100).toInt()
    }

    /**
     * Returns the live map, so changes the caller makes to it affect later percentages.
     */
    fun getCounts(): HashMap<UUID, Int> {
        return counts
    }

    /**
     * Adopts the given map itself rather than a copy, and does not redraw.
     */
    fun setCounts(counts: HashMap<UUID, Int>) {
        this.counts = counts
    }

    init {
        // If two options share an id, the later option's count overwrites the earlier one.
        counts = HashMap()
        options.forEach {
            counts[it.id] = it.count
        }
    }
}
