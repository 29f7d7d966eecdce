/*
 * Runs a three-page welcome walkthrough in a NoSwipeViewPager. Pages move only through the next
 * button and back, not by swiping. The page count of 3 in the adapter, the last index 2 in the
 * button and page listeners, and the tab indicator must stay in step. Tapping next on the last
 * page returns RESULT_OK. Leaving from the first page with back returns the platform default,
 * RESULT_CANCELED.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.presentation.common.DepthPageTransformer
import za.co.evberia.paysdk.presentation.fragments.WelcomeFragment
import za.co.evberia.paysdk.presentation.views.NoSwipeViewPager
import za.co.evberia.paysdk.presentation.views.TabIndicator

class WelcomeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_welcome)

        findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).adapter = ScreenSlidePagerAdapter(supportFragmentManager)

        // Pages 0 and 1 advance one page to the right. On page 2 the tap finishes the walkthrough
        // as completed.
        findViewById<AppCompatButton>(R.id.evberia_next).setOnClickListener {
            if (findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).currentItem < 2)
                findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).arrowScroll(View.FOCUS_RIGHT)
            else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The indicator counts from 1, so position 2 lights tab 3. That last page also
            // relabels the button, matching the branch in the click listener that finishes the
            // activity.
            override fun onPageSelected(position: Int) {
                findViewById<TabIndicator>(R.id.evberia_tab_indicator).setActiveTab(position + 1)

                if (position == 2)
                    findViewById<AppCompatButton>(R.id.evberia_next).text = getString(R.string.evberia_lets_go)
                else
                    findViewById<AppCompatButton>(R.id.evberia_next).text = getString(R.string.evberia_got_it)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Passing true draws pages in reverse order, which DepthPageTransformer's stacked effect
        // relies on.
        findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).setPageTransformer(true, DepthPageTransformer())
    }

    /**
     * Back steps one page towards the start. Only on the first page does it fall through to the
     * default behaviour and leave the walkthrough.
     */
    override fun onBackPressed() {
        if (findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).currentItem == 0) {
            super.onBackPressed()
        } else findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).currentItem =
            findViewById<NoSwipeViewPager>(R.id.evberia_welcome_pager).currentItem - 1
    }

    /**
     * Supplies a new WelcomeFragment for each of the three positions. If getCount changes, the
     * hard-coded index 2 in the listeners above must change with it.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = 3

        override fun getItem(position: Int): Fragment = WelcomeFragment.newInstance(position)
    }
}
