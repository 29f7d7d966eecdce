/*
 * Renders an event notice component: it shows the title, an optional markdown description, start
 * and end date and time, a cancelled state, an optional address with a directions button, and an
 * add-to-calendar button. The blocks in setNotice depend on their order. The date block decides
 * whether the end date is visible, and the all-day block reads that visibility to decide whether
 * to hide the arrow. For all-day events, the date texts written earlier are overwritten with
 * allDayStartDate and allDayEndDate, and both times are hidden.
 */
package za.co.d6.relay.presentation.views.components

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.domain.models.components.EventComponent
import za.co.d6.relay.utils.CalendarHelper
import za.co.d6.relay.utils.DateHelper
import za.co.d6.relay.utils.LocaleHelper
import za.co.d6.relay.utils.MapsHelper
import za.co.d6.relay.utils.MarkdownHelper

class EventComponentView(context: Context) : ComponentView(context) {

    init {
        inflate(context, R.layout.component_event, this)
    }

    override fun setNotice(noticeId: UUID, componentId: UUID, component: Any) {
        // Throws ClassCastException if the component is not an EventComponent; otherwise it is
        // smart-cast for the rest of the method.
        component as EventComponent

        /** TOP ROW */
        findViewById<TextView>(R.id.text_title).text = component.title

        // When description is null, text_description keeps whatever visibility it already had.
        // Otherwise Markwon parses the text into a tree, renders it to styled text and applies it
        // to the TextView.
        if (component.description != null) {
            findViewById<TextView>(R.id.text_description).visibility = View.VISIBLE
            val markwon = MarkdownHelper(context).getMarkwon()
            val parsed = markwon.render(
                markwon.parse(
                    component.description!!
                ))
            markwon.setParsedMarkdown(findViewById<TextView>(R.id.text_description), parsed)
        }

        // Strike-through is ORed into each TextView's existing paintFlags so their other paint
        // flags stay set. The action buttons are removed and the cancelled label is shown.
        if (component.cancelled) {
            findViewById<TextView>(R.id.text_start_date).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            findViewById<TextView>(R.id.text_start_time).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            findViewById<TextView>(R.id.text_end_date).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            findViewById<TextView>(R.id.text_end_time).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            findViewById<LinearLayout>(R.id.container_actions).visibility = View.GONE
            findViewById<TextView>(R.id.text_cancelled).visibility = View.VISIBLE
        }

        /** BOTTOM ROW **/
        findViewById<TextView>(R.id.text_start_date).text =
            DateHelper.dateToString(component.startDateTZ, "EEE, dd MMM yy")
        findViewById<TextView>(R.id.text_start_time).text =
            DateHelper.dateToString(component.startDateTZ, "HH:mm")
        findViewById<LinearLayout>(R.id.image_arrow).visibility = View.VISIBLE

        // Dates are compared by their formatted day string. For example, an event running from
        // 09:00 to 11:00 on one day gives equal strings, so only the end time shows after the
        // arrow. INVISIBLE keeps the end date's space in the layout, whereas GONE would not.
        if (DateHelper.dateToString(component.startDateTZ, "EEE, dd MMM yy") ==
            DateHelper.dateToString(component.endDateTZ, "EEE, dd MMM yy")) {
            findViewById<TextView>(R.id.text_end_date).visibility = View.INVISIBLE
        }
        else {
            findViewById<TextView>(R.id.text_end_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_end_date).text =
                DateHelper.dateToString(component.endDateTZ, "EEE, dd MMM yy")
        }
        findViewById<TextView>(R.id.text_end_time).text =
            DateHelper.dateToString(component.endDateTZ, "HH:mm")

        // allDay is compared with true so that a null value is treated as a timed event.
        if (component.allDay == true) {
            findViewById<TextView>(R.id.text_start_time).visibility = View.GONE
            findViewById<TextView>(R.id.text_end_time).visibility = View.GONE

            val localeHelper = LocaleHelper()
            val localedDateFormat = SimpleDateFormat("EEE, dd MMM yy", localeHelper.getCurrentLocale())

            // This relies on the INVISIBLE set above for a same-day event. The arrow is then
            // hidden too, so a single date is shown with nothing pointing to an end.
            if (findViewById<TextView>(R.id.text_end_date).visibility == View.INVISIBLE) {
                // Hide arrow
                findViewById<LinearLayout>(R.id.image_arrow).visibility = View.INVISIBLE
            }

            // The end date text is set even when it stays invisible; the locale is whatever
            // LocaleHelper reports as current.
            findViewById<TextView>(R.id.text_end_date).text =
                localedDateFormat.format(component.allDayEndDate)
            findViewById<TextView>(R.id.text_start_date).text =
                localedDateFormat.format(component.allDayStartDate)
        }


        /** LOCATION **/
        if (component.address != null) {
            findViewById<TextView>(R.id.text_location).text = component.address
            findViewById<LinearLayout>(R.id.container_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.button_direction).visibility = View.VISIBLE
        }
        else {
            findViewById<LinearLayout>(R.id.container_location).visibility = View.GONE
            findViewById<TextView>(R.id.button_direction).visibility = View.GONE
        }

        // The listener is attached even without an address. The !! holds because the button is
        // GONE whenever address is null, as set just above.
        findViewById<TextView>(R.id.button_direction).setOnClickListener {
            MapsHelper.navigateTo(context, component.address!!)
        }

        /** ADD TO CALENDAR **/
        findViewById<TextView>(R.id.button_add_calendar).setOnClickListener {
            // A custom analytics event, not a standard one, tagged with the interaction kind and
            // this component's id.
            firebaseAnalytics.logEvent("event_interaction", Bundle().apply {
                putString("interaction", "event_add_to_calendar")
                putString(FirebaseAnalytics.Param.ITEM_ID, componentId.toString())
            })
            CalendarHelper.addToCalendar(context, component)
        }

    }
}
