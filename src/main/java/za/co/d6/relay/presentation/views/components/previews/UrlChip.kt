/*
 * Builds a low-priority preview chip for a message's links, whose label gives the link count or is
 * hidden in the compact layout.
 */
package za.co.d6.relay.presentation.views.components.previews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.databinding.WidgetUrlBinding
import za.co.d6.relay.domain.models.components.UrlComponent

class UrlChip(context: Context, val numLinks: Int, component: List<UrlComponent>) : PreviewChip(context, component) {

    val binding = WidgetUrlBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    override fun getPriority(): Int? {
        return Globals.PREVIEW_CHIP_PRIORITY_LOW
    }

    /**
     * Always reads as the normal layout and ignores any assignment, so getLayout compares that
     * constant with the compact one.
     */
    override var layoutMode: String
        get() = Globals.PREVIEW_CHIP_LAYOUT_NORMAL
        set(value) {}

    override fun getLayout(index: Int): PreviewChip {
        this.index = index
        if (layoutMode == Globals.PREVIEW_CHIP_LAYOUT_COMPACT) {
            binding.text.visibility = View.GONE
        } else {
            binding.text.visibility = View.VISIBLE
            // A count of 1 uses the single-link string. A count of 3 fills the multiple-links
            // string with "3".
            if (numLinks == 1) {
                binding.text.text = context.getString(R.string.one_link)
            } else {
                binding.text.text = String.format(context.getString(R.string.multiple_links), numLinks.toString())
            }
        }

        return this
    }
}
