/*
 * Supplies the token flow screens to a view pager in a fixed order: add, profile, daily limit,
 * confirmation. Each page gets a new fragment built by class name, and the activity is kept only
 * as the context for Fragment.instantiate. FragmentStatePagerAdapter may destroy and later rebuild
 * these page fragments as the user swipes, so getItem can run more than once for the same
 * position.
 */
package za.co.evberia.paysdk.presentation.adapters

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import za.co.evberia.paysdk.presentation.activities.NUM_TOKEN_FLOW_FRAGS
import za.co.evberia.paysdk.presentation.fragments.AddTokenFragment
import za.co.evberia.paysdk.presentation.fragments.TokenConfirmationFragment
import za.co.evberia.paysdk.presentation.fragments.TokenDailyLimitFragment
import za.co.evberia.paysdk.presentation.fragments.TokenProfileFragment

/**
 * Pager adapter for the 'Token Flow' activity.
 */
class TokenFlowPagerAdapter(private val activity: Activity, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // This must not exceed 4, the number of positions getItem handles; any other position
        // throws.
        return NUM_TOKEN_FLOW_FRAGS
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> Fragment.instantiate(this.activity,
                AddTokenFragment::class.java.name)
            1 -> Fragment.instantiate(this.activity,
                TokenProfileFragment::class.java.name)
            2 -> Fragment.instantiate(this.activity,
                TokenDailyLimitFragment::class.java.name)
            3 -> Fragment.instantiate(this.activity,
                TokenConfirmationFragment::class.java.name)
            else -> throw RuntimeException()
        }
    }
}
