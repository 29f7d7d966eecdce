/*
 * Backs the two-tab top-up screen, with EFT at position 0 and card at position 1. Titles and
 * fragments are chosen by the same position index. FragmentPagerAdapter calls getItem only when
 * the manager does not already hold that page's fragment.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.presentation.fragments.TopupCardFragment
import za.co.evberia.paysdk.presentation.fragments.TopupEftFragment

/**
 * Pager adapter for the 'Top up account balance' screen.
 */
internal class TopupPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        // This must match the positions handled in getPageTitle and getItem, which throw for any
        // other position.
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.evberia_title_eft)
            1 -> context.getString(R.string.evberia_title_card)
            else -> throw RuntimeException()
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> Fragment.instantiate(this.context,
                TopupEftFragment::class.java.name)
            1 -> Fragment.instantiate(this.context,
                TopupCardFragment::class.java.name)
            else -> throw RuntimeException()
        }
    }
}
