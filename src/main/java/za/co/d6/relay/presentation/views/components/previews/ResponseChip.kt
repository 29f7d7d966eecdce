/*
 * Builds a response status chip by totalling answered and unanswered recipients across the
 * response components and deciding completion by the required flags. It inflates either a
 * completed tag, a plain required tag, or a half-completed tag with averaged counts. Incomplete
 * tags get primary-coloured styling after the deadline. getLayout resets its counters on each
 * call. Priority follows a different test from completion: it is low only when every component,
 * required or not, has no unanswered recipients.
 */
package za.co.d6.relay.presentation.views.components.previews

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import kotlin.math.ceil

import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.responses.ResponseComponent
import za.co.d6.relay.utils.setImageTint

class ResponseChip(
    context: Context,
    val deadlinePassed: Boolean,
    val numRecipient: Int,
    component: List<ResponseComponent>
) : PreviewChip(context, component) {

    private var unanswered = 0
    private var answered = 0

    override fun getLayout(index: Int): PreviewChip {
        setIndex(index)

        component as List<ResponseComponent>

        // Reset before summing so repeated getLayout calls do not accumulate.
        answered = 0
        unanswered = 0
        for (item in component) {
            unanswered += item.numRecipientsUnanswered
            answered += item.numRecipientsAnswered
        }

        // With required responses, all of them must be answered; otherwise one fully answered optional one suffices
        val hasRequired = component.count { it.required } != 0
        // Example: a fully answered required item and an optional item with 2 unanswered counts as
        // complete. An empty list has no required items and no qualifying optional one, so it is
        // incomplete.
        val complete = if (hasRequired)
            component.none { it.required && it.numRecipientsUnanswered > 0}
        else
            component.count { !it.required && it.numRecipientsUnanswered == 0} != 0

        if (!complete) {
            // Per-component average rounded up: answered 4 and 1 with unanswered 0 and 3 gives
            // ceil(2.5)=3 of 4. An empty list yields NaN, which becomes 0 and selects the required
            // tag.
            val avgCompleted: Int = ceil(answered.toDouble() / component.size.toDouble()).toInt()
            val avgTotal: Int = ceil((unanswered + answered).toDouble() / component.size.toDouble()).toInt()
            if (numRecipient == 1 || avgCompleted == 0) {
                inflate(
                    context,
                    R.layout.widget_response_required,
                    this
                )
            }
            else {
                inflate(
                    context,
                    R.layout.widget_response_half_completed,
                    this
                )

                findViewById<TextView>(R.id.text).text =
                    String.format(
                        context.getString(R.string.s_s_responded),
                        avgCompleted,
                        avgTotal
                    )

            }

            // Both incomplete layouts must contain container, icon and text ids for these lookups
            // to work.
            if (deadlinePassed) {
                findViewById<View>(R.id.container).setBackgroundResource(R.drawable.bg_widget_tag)
                findViewById<AppCompatImageView>(R.id.icon).setImageTint(
                    ContextCompat.getColor(
                        context,
                        R.color.default_primary
                    )
                )

                findViewById<TextView>(R.id.text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.default_primary
                    )
                )
            }
        }
        else {
            // The completed layout is never recoloured for a passed deadline.
            inflate(
                context,
                R.layout.widget_response_completed,
                this
            )
        }

        return this
    }

    /**
     * A chip can show as completed yet keep high priority, for instance when required items are
     * done but an optional one is still unanswered.
     */
    override fun getPriority(): Int? = if (
        (component as List<ResponseComponent>).all { it.numRecipientsUnanswered == 0 }
    )
        Globals.PREVIEW_CHIP_PRIORITY_LOW
    else Globals.PREVIEW_CHIP_PRIORITY_HIGH

    override fun setLayoutMode(value: String) {}

    override fun getLayoutMode(): String = Globals.PREVIEW_CHIP_LAYOUT_NORMAL
}
