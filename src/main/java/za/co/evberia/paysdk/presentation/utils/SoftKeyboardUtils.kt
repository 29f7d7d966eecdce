/*
 * Opens or closes the soft keyboard for a view through the InputMethodManager.
 */
package za.co.evberia.paysdk.presentation.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftKeyboardUtils {
    /**
     * Focuses the view and opens the keyboard for it.
     */
    fun showSoftKeyboard(activity: Activity, view: View) {
        // showSoftInput acts on the focused view, so focus comes first.
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token picks the window whose keyboard closes. Flags of 0 hide it
        // unconditionally.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
