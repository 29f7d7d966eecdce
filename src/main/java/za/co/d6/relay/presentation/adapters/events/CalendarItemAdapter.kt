/*
 * Shows a scrolling calendar as one flat list that mixes month rows, week rows, day rows and null
 * entries, where each day row holds its own nested list of events and each null entry is a loading
 * row. getItemViewType turns each item's type into a row kind, onCreateViewHolder inflates the
 * layout for that kind, and onBindViewHolder casts the item to the class that kind implies.
 * setItems, addLoading and removeLoading all change the shared items list and send the matching
 * RecyclerView notifications. The getPosition, getPositionForDay, getCalendar and getMonthTitle
 * lookups map between list positions and dates.
 */
package za.co.d6.relay.presentation.adapters.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.events.CalendarDay
import za.co.d6.relay.domain.models.events.CalendarItem
import za.co.d6.relay.domain.models.events.CalendarMonthDivider
import za.co.d6.relay.domain.models.events.CalendarWeek

/**
 * Items may include null entries for the loader, and the listener is passed on to each day's
 * nested event adapter.
 */
class CalendarItemAdapter(private val context: Context, private var items: ArrayList<CalendarItem?>, var listener: View.OnClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * addLoading sets this and removeLoading clears it, so only one loader row can be added until
     * removeLoading runs.
     */
    var isLoaderVisible = false

    companion object {
        val TYPE_LOADING = 0
        /**
         * addLoading checks only for the bottom value, so any other string inserts the loader at
         * the top.
         */
        val DIRECTION_TOP = "top"
        val DIRECTION_BOTTOM = "bottom"
        val TYPE_MONTH = 1 // Month title row.
        val TYPE_DAY = 2 // Day header followed by a list of events.
        val TYPE_WEEK = 3 // Week title row.
    }

    inner class DayViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val formattedDayText: TextView = itemView.findViewById(R.id.text_formatted_day)
        val dayText: TextView = itemView.findViewById(R.id.text_day)
        val noEventsText: TextView = itemView.findViewById(R.id.text_today_no_events)
        val listItems: RecyclerView = itemView.findViewById(R.id.list_events)
    }

    inner class MonthViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val titleText: TextView = itemView.findViewById(R.id.text_title)
    }

    inner class WeekViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val titleText: TextView = itemView.findViewById(R.id.text_title)
    }

    inner class ProgressViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        val viewHolder: RecyclerView.ViewHolder

        /**
         * Any view type not matched here, TYPE_MONTH included, gets the month layout.
         */
        if (viewType == TYPE_DAY) {
            val dayView = inflater.inflate(R.layout.list_item_calendar_day, parent, false)
            viewHolder = DayViewHolder(dayView)
        } else if (viewType == TYPE_WEEK) {
            val weekView = inflater.inflate(R.layout.list_item_calendar_week, parent, false)
            viewHolder = WeekViewHolder(weekView)
        } else if (viewType == TYPE_LOADING) {
            val progressView = inflater.inflate(R.layout.footer_pagination_list, parent, false)
            viewHolder = ProgressViewHolder(progressView)
        } else {
            val monthView = inflater.inflate(R.layout.list_item_calendar_month, parent, false)
            viewHolder = MonthViewHolder(monthView)
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is WeekViewHolder) {
            // This cast depends on getItemViewType having picked the week row from the item's type
            // field, so an item with the week type must be a CalendarWeek.
            val week = items[position] as CalendarWeek
            viewHolder.titleText.text = week.titleFormatted
        } else if (viewHolder is DayViewHolder) {
            val day: CalendarDay = items[position] as CalendarDay
            viewHolder.apply {
                formattedDayText.text = day.dayFormatted
                dayText.text = day.day.toString()

                // Each bind sets a new layout manager and adapter, so a recycled holder never
                // keeps the events of the day it showed before.
                listItems.layoutManager = LinearLayoutManager(context)
                listItems.adapter = CalendarEventAdapter(context, day.events, listener)

                // The no-events message shows only for today, and other empty days show just their
                // header.
                if (day.events.isEmpty() && day.isToday) {
                    noEventsText.visibility = View.VISIBLE
                } else {
                    noEventsText.visibility = View.GONE
                }
            }
        } else if (viewHolder is MonthViewHolder) {
            val month = items[position] as CalendarMonthDivider
            viewHolder.titleText.text = month.titleFormatted
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // A null loader entry gives a null type, so it falls to the else branch, as does any
        // unknown type.
        val type = item?.type

        return when (type) {
            Globals.CALENDAR_ITEM_TYPE_DAY -> TYPE_DAY
            Globals.CALENDAR_ITEM_TYPE_WEEK -> TYPE_WEEK
            Globals.CALENDAR_ITEM_TYPE_MONTH -> TYPE_MONTH
            else -> TYPE_LOADING
        }
    }

    // Replaces the items; for a paging direction only the range added before or after the current items is notified.
    fun setItems(items: List<CalendarItem>, direction: String?) {
        // Example for next: the old list ends in a March row, and the new 12-item list has its
        // last March row at index 6, so positionStart is 7 and 5 rows are inserted. For previous,
        // if the old first row is March and the new list begins with 5 February rows, indexOfFirst
        // gives 5, and 5 rows are inserted at 0.
        var positionStart = 0
        val insertedCount =
            if (direction == Globals.DIRECTION_PREVIOUS) {
                // isSameMonthAs reads the old list, so these counts must be computed before
                // this.items is replaced below, and the old list must not be empty.
                items.indexOfFirst { isSameMonthAs(it, 0) }
            } else if (direction == Globals.DIRECTION_NEXT) {
                val lastPosition = this.items.size - 1
                val nextPosition = items.indexOfLast { isSameMonthAs(it, lastPosition) }
                positionStart =  (nextPosition + 1)
                (items.size - positionStart)
            } else {
                items.size
            }

        // A full reload refills the same list object, while paging swaps in a copy of the new
        // list.
        if (direction == null) {

            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        } else {
            this.items = ArrayList(items)
            this.notifyItemRangeInserted(positionStart, insertedCount)
        }
    }

    private fun isSameMonthAs(item: CalendarItem, position: Int): Boolean {
        val other = this.items[position]
        // A null entry at that position, such as a loader, matches nothing.
        return other != null && item.month == other.month && item.year == other.year
    }

    /**
     * Returns the first day row with this day of the month in any month or year, or -1 if there is
     * none.
     */
    fun getPositionForDay(day: Int): Int {
        var position = 0
        for(item in items) {
            if (item?.type == Globals.CALENDAR_ITEM_TYPE_DAY && (item as CalendarDay).day == day) {
                return position
            }
            position++
        }
        return  -1
    }

    fun addLoading(direction: String) {
        if (!isLoaderVisible) {
            isLoaderVisible = true

            if(direction == DIRECTION_BOTTOM) {
                // A null entry is the loader row, as getItemViewType maps null to TYPE_LOADING.
                items.add(null)
                notifyItemInserted(items.size - 1)
            } else {
                items.add(0, null)
                notifyItemInserted(0)
            }
        }
    }

    fun removeLoading() {
        if (isLoaderVisible) {
            isLoaderVisible = false
            // The last position is checked first and then the first, since the loader may have
            // been added at either end, and only null entries are removed.
            val position = items.size - 1
            val item = items[position]

            if (item == null) {
                items.remove(item)
                notifyItemRemoved(position)
            }

            // Removing the loader may have emptied the list.
            if (items.isNotEmpty()) {
                val firstItem = items[0]
                if (firstItem == null) {
                    items.remove(firstItem)
                    notifyItemRemoved(0)
                }
            }
        }
    }

    /**
     * Item months are 1-based and Calendar.MONTH is 0-based; the day is the 1st, so that no month
     * rolls over into the next, other fields keep the current time, and a loader row returns the
     * current time unchanged.
     */
    fun getCalendar(position: Int): Calendar {
        val calendar = Calendar.getInstance()
        val item = items[position] ?: return calendar

        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, item.month - 1)
        calendar.set(Calendar.YEAR, item.year)

        return calendar
    }

    fun getMonthTitle(position: Int): String {
        val item = items[position]

        // Returns an empty string for any row that is not a month divider, or for a divider with
        // no title.
        return if (item !is CalendarMonthDivider) {
            ""
        } else {
            item.titleFormatted ?: ""
        }
    }

    /**
     * Returns the first row of any kind in that month and year. Loader rows are skipped but still
     * counted, so the result is a real adapter position, or -1 if nothing matches.
     */
    fun getPosition(year: Int, month: Int): Int {
        var position = 0
        if (items.size != 0) {
            for (item in items) {
                if (item != null) {
                    if (item.month == month && item.year == year) {
                        return position
                    }
                }
                position++
            }
        }

        return -1
    }

    /**
     * Tries, in order, the exact day row, then a week whose start..end range holds the day, then
     * the first day row of that month. For example, day 10 of March with no day row but a March
     * week 8..14 gives that week, and the result is -1 if none matches.
     */
    fun getPosition(year: Int, month: Int, day: Int): Int {
        var position = items.indexOfFirst {
            it is CalendarDay && it.day == day && it.month == month && it.year == year
        }

        if (position == -1) {
            position = items.indexOfFirst {
                it is CalendarWeek && day in it.start .. it.end && it.month == month && it.year == year
            }
        }

        if (position == -1) {
            position = items.indexOfFirst {
                it is CalendarDay && it.month == month && it.year == year
            }
        }

        return position
    }

}
