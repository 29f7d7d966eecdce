/*
 * A card that marks itself selected on each tap and draws an outline of 3 dp while selected and
 * none otherwise.
 */
package za.co.d6.relay.presentation.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * A card that becomes selected when tapped; its outline shows the selection.
 */
class CheckableCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    override fun performClick(): Boolean {
        // A tap only ever selects; deselecting is up to code that calls setSelected(false).
        isSelected = true
        return super.performClick()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Density turns dp into pixels: at density 2.75, 3 dp gives 8.25, which toInt truncates to
        // 8 px.
        strokeWidth = if (selected) (3 * resources.displayMetrics.density).toInt() else 0
    }
}
