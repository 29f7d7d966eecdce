package za.co.d6.relay.presentation.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.get

/** A screen of the app; its name is logged each time it is shown. */
open class BaseFragment(private val screenName: String) : Fragment() {

    val firebaseAnalytics: FirebaseAnalytics by lazy { get() }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }
}
