/*
 * Builds an image preview chip that shows up to three thumbnails loaded with Glide, followed by a
 * "+N" tag when numItems is above three. getLayout records the index, then picks an arrangement
 * from getLayoutMode. This class always reports the expanded mode, so thumbnails sit side by side
 * with a small left margin. The other branch stacks them in one FrameLayout. The count tag uses
 * numItems rather than the list size, and the chip has no priority.
 */
package za.co.d6.relay.presentation.views.components.previews

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.components.ImageComponent

class ImageChip(
    context: Context,
    component: List<ImageComponent>,
    val numItems: Int
) : PreviewChip(context, component) {

    override fun getLayout(index: Int): PreviewChip {
        setIndex(index)

        // Casts component so later lines can read thumbnailUrl; only the List type is checked at
        // runtime, not the element type.
        component as List<ImageComponent>

        if (getLayoutMode() == Globals.PREVIEW_CHIP_LAYOUT_EXPANDED) {
            for ((index, value) in component.withIndex()) {
                // Caps the row at positions 0, 1 and 2; this loop index shadows the chip index
                // passed to getLayout.
                if (index == 3) break

                val v = View.inflate(
                    context,
                    R.layout.widget_part_image,
                    null
                )

                // RoundedCorners takes its radius in pixels, so the corner size does not scale
                // with screen density, unlike the dp margins.
                val requestOptions = RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(10))

                Glide.with(context)
                    .load(value.thumbnailUrl)
                    .apply(requestOptions)
                    .error(R.drawable.ic_broken_image)
                    .into(v.findViewById<ImageView>(R.id.image_thumb))

                addView(v)

                // Params are read only after addView, because inflating with a null root leaves
                // the view without params; addView supplies this chip's default params, which the
                // cast expects to be LinearLayout.LayoutParams.
                val params: LinearLayout.LayoutParams = v.layoutParams as LinearLayout.LayoutParams
                params.setMargins(convertDpToPx(3f).toInt(), 0, 0, 0)
                v.layoutParams = params
            }
        }

        else {
            val container = FrameLayout(context)
            addView(container)

            for ((index, value) in component.withIndex()) {
                if (index == 3) break

                val v = View.inflate(
                    context,
                    R.layout.widget_part_image,
                    null
                )

                v.findViewById<CoordinatorLayout>(R.id.container).tag = index
                v.findViewById<CoordinatorLayout>(R.id.container).addOnLayoutChangeListener(LayoutChangeListener(component, this, value))
                container.addView(v)

                // Images are stacked; each earlier one is pushed left by a larger right margin
                if (index != 2) {
                    val params: FrameLayout.LayoutParams = v.layoutParams as FrameLayout.LayoutParams
                    // The right margin shrinks with position: index 0 gets 15dp and index 1 gets
                    // 10dp, while index 2 is skipped and keeps no margin.
                    params.setMargins(0, 0, convertDpToPx(5f * (3 - index)).toInt(), 0)
                    v.layoutParams = params
                }
            }
        }

        if (numItems > 3) {
            val v = View.inflate(
                context,
                R.layout.widget_part_more,
                null
            )

            // For example, numItems 5 shows "+2", the images beyond the three drawn.
            v.findViewById<TextView>(R.id.text_more).text = "+${numItems - 3}"

            addView(v)
        }

        return this
    }

    /**
     * Scales by the display density, so 3dp becomes 6px on a screen with density 2.
     */
    private fun convertDpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        )
    }

    override fun getPriority(): Int? = null

    override fun setLayoutMode(value: String) {}

    override fun getLayoutMode(): String = Globals.PREVIEW_CHIP_LAYOUT_EXPANDED
}
