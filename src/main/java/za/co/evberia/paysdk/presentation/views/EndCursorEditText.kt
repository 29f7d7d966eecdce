package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An amount field whose cursor always stays after the last digit, where the currency watcher
 * expects new digits.
 */
class EndCursorEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val end = text?.length ?: 0
        if (selStart != end || selEnd != end) setSelection(end) else super.onSelectionChanged(selStart, selEnd)
    }
}
