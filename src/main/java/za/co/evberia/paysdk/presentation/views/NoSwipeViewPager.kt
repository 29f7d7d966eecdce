/*
 * Wraps ViewPager so that touch paging can be switched off. While swipeEnabled is false, both
 * touch hooks return false without calling the parent, so drags never change the page.
 */
package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

internal class NoSwipeViewPager : ViewPager {
    private var swipeEnabled: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return this.swipeEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return swipeEnabled && super.onInterceptTouchEvent(event)
    }

    /**
     * Defaults to true; page changes made in code do not pass through this flag.
     */
    fun setPagingEnabled(enabled: Boolean) {
        this.swipeEnabled = enabled
    }
}
