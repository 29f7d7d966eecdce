/*
 * Shows a list of month title rows, with null entries that stand for one loading row at the top or
 * bottom. getItemViewType picks the loading kind for null and the month kind otherwise, and only
 * month rows get bound. setMonths replaces the whole list, while addLoading and removeLoading
 * insert and remove the loader with narrow notifications. getPosition, getCalendar and getTitle
 * map between positions and months.
 */
package za.co.d6.relay.presentation.adapters.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.events.CalendarMonth

class CalendarMonthAdapter(private val context: Context, private var months: ArrayList<CalendarMonth?>, var listener: View.OnClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType chooses between these two view types by checking for null.
     */
    private var VIEW_TYPE_LOADING = 0
    private val VIEW_TYPE_MONTH = 1
    /**
     * addLoading sets this and removeLoading clears it, so at most one loader is added at a time.
     */
    var isLoaderVisible = false

    companion object {
        val DIRECTION_TOP = "top"
        val DIRECTION_BOTTOM = "bottom"
    }

    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val titleText: TextView = itemView.findViewById(R.id.text_title)

        fun scrollToDay(dayPosition: Int) {

        }
    }

    inner class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        /**
         * Every view type other than loading gets the month layout.
         */
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(context).inflate(R.layout.footer_pagination_list, parent, false)

            ProgressViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_calendar_month, parent, false)

            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // The non-null assertion holds because getItemViewType gives the month type only to
            // entries that are not null.
            val month = months[position]!!
            viewHolder.titleText.text = month.titleFormatted
        }
    }

    override fun getItemCount(): Int {
        return months.size
    }

    override fun getItemId(position: Int): Long {
        // Loader rows get -1, and month rows get year plus month, e.g. 2024 and 3 give 2027.
        if (months[position] == null) return -1
        return (months[position]!!.year + months[position]!!.month).toLong()
    }

    fun setMonths(months: List<CalendarMonth>) {
        // Copies the given list and rebinds everything with a full data-set change.
        this.months = ArrayList(months)
        notifyDataSetChanged()
    }

    /**
     * Loader rows are counted but never match, so the result is an adapter position, or -1.
     */
    fun getPosition(year: Int, month: Int): Int {
        var position = 0
        for (item in months) {
            if (item != null) {
                if (item.month == month && item.year == year) {
                    return position
                }
            }
            position++
        }

        return -1
    }


    /**
     * Item months are 1-based and Calendar.MONTH is 0-based; the day is the 1st, so that no month
     * rolls over into the next, and a loader row returns the current time unchanged.
     */
    fun getCalendar(position: Int): Calendar {
        val calendar = Calendar.getInstance()
        val item = months[position] ?: return calendar

        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, item.month - 1)
        calendar.set(Calendar.YEAR, item.year)

        return calendar
    }

    fun getTitle(position: Int): String {
        // Returns an empty string for a loader row or a month with no title.
        return months[position]?.titleFormatted ?: ""
    }

    fun addLoading(direction: String) {
        if (!isLoaderVisible) {
            isLoaderVisible = true
            // Any direction other than bottom inserts the loader at the top.
            if (direction == DIRECTION_BOTTOM) {
                months.add(null)
                notifyItemInserted(months.size - 1)
            } else {
                months.add(0, null)
                notifyItemInserted(0)
            }
        }
    }

    fun removeLoading() {
        if (isLoaderVisible) {
            isLoaderVisible = false
            // The last entry is checked first and then the first, since the loader may sit at
            // either end, and only null entries are removed.
            var position: Int = months.size - 1
            var item = months.get(position)

            if (item == null) {
                months.remove(item)
                notifyItemRemoved(position)
            }

            position = 0


            // Removing the loader may have emptied the list.
            if (months.isNotEmpty()) {
                item = months.get(position)

                if (item == null) {
                    months.remove(item)
                    notifyItemRemoved(position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val month: CalendarMonth? = months[position]

        if (month != null) {
            return VIEW_TYPE_MONTH
        }

        return VIEW_TYPE_LOADING
    }
}
