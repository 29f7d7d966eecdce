package za.co.evberia.paysdk.presentation.common

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * File-private, so only code in this file can read it.
 */
private const val MIN_SCALE = 0.75f

/**
 * Pages slide out to the left as usual; the page coming in from the right fades in and grows from
 * MIN_SCALE to full size.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1 -> {
                view.alpha = 1 - position
                // Cancels the default slide so the page stays in place while it grows.
                view.translationX = view.width * -position
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
            else -> view.alpha = 0f
        }
    }
}
