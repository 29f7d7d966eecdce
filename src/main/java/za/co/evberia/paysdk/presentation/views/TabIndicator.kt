/*
 * Draws a row of dot images that marks one tab in a sequence, with the active tab numbered from 1
 * and 0 meaning no tab is active. Each constructor inflates a layout whose first child holds the
 * dots; the constructors that receive attributes read a count and an active tab from XML and apply
 * them through the public setters. setTabCount shows the first count dots and hides the rest.
 * setActiveTab grays the previously active dot before coloring the new one, so at most one dot is
 * colored. The next, previous and deactivate methods all change state through activeTab.
 */
package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import za.co.evberia.paysdk.R

class TabIndicator: LinearLayout {

    /**
     * One-based: tab n is child n - 1 of the dot container, and 0 means nothing is highlighted.
     */
    private var activeTab = 0
    private var tabCount = 0

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.evberia_tab_indicator, this, true)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.evberia_tab_indicator, this, true)

        val theme = context.theme
        val attributes = theme.obtainStyledAttributes(attrs, R.styleable.EvberiaTabIndicator, 0, 0)

        try {
            activeTab = attributes.getInt(R.styleable.EvberiaTabIndicator_evberia_active_tab, 0)
            tabCount = attributes.getInt(R.styleable.EvberiaTabIndicator_evberia_tab_count, 0)
            setTabCount(tabCount)
            // activeTab already holds the attribute value here, so setActiveTab first grays that
            // same dot and then colors it.
            setActiveTab(activeTab)
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute or a setter
            // throws.
            attributes.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.evberia_tab_indicator, this, true)

        val theme = context.theme
        val attributes = theme.obtainStyledAttributes(attrs, R.styleable.EvberiaTabIndicator, defStyleAttr, 0)

        try {
            activeTab = attributes.getInt(R.styleable.EvberiaTabIndicator_evberia_active_tab, 0)
            tabCount = attributes.getInt(R.styleable.EvberiaTabIndicator_evberia_tab_count, 0)
            setTabCount(tabCount)
            setActiveTab(activeTab)
        } finally {
            attributes.recycle()
        }
    }

    fun setTabCount(count: Int) {
        tabCount = count

        // Child i of this container is the dot for tab i + 1; a count larger than the number of
        // dots simply leaves all of them visible.
        val layout = getChildAt(0) as ViewGroup

        for (i in 0 until layout.childCount) {
            // Show or hide dots based on passed count
            if (i < tabCount) {
                layout.getChildAt(i).visibility = View.VISIBLE
            } else {
                layout.getChildAt(i).visibility = View.GONE
            }
        }
    }

    fun getTabCount(): Int {
        return tabCount
    }

    fun setActiveTab(i: Int) {
        val layout = getChildAt(0) as ViewGroup

        // Turn off previous active tab
        if (activeTab > 0) {
            (layout.getChildAt(activeTab - 1) as ImageView)
                .setImageResource(R.drawable.evberia_circle_gray)
        }

        // Only 1 through tabCount can be highlighted; for any other value the method stops here
        // and activeTab is not reassigned.
        if (i < 1 || i > tabCount) {
            return
        }

        // Make new dot colored
        (layout.getChildAt(i - 1) as ImageView).setImageResource(R.drawable.evberia_circle_accent)

        activeTab = i
    }

    fun deactivateAllTabs() {
        val layout = getChildAt(0) as ViewGroup

        // Turn off previous active tab
        if (activeTab > 0) {
            (layout.getChildAt(activeTab - 1) as ImageView)
                .setImageResource(R.drawable.evberia_circle_gray)
        }

        // Resetting to 0 means a later activateNextTab highlights tab 1.
        activeTab = 0
    }

    fun getActiveTab(): Int {
        return activeTab
    }

    fun activateNextTab() {
        // With tabCount 4 and tab 4 active, this does nothing, so stepping forward stops at the
        // last tab.
        if (activeTab < tabCount) {
            setActiveTab(activeTab + 1)
        }
    }

    fun activatePrevTab() {
        // Stepping back stops at tab 1 and never returns to the no-tab state of 0.
        if (activeTab > 1) {
            setActiveTab(activeTab - 1)
        }
    }
}
