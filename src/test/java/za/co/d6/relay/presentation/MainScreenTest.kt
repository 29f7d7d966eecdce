package za.co.d6.relay.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.closeApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import za.co.d6.relay.R
import za.co.d6.relay.dumpScreen
import za.co.d6.relay.server.addWebsiteTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    @After
    fun closeActivities() = closeApp()

    private fun online(connected: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, connected))
    }

    @Test
    fun noCommunityOfflineShowsRetryThenTheCommunityTabs() {
        val user = signIn()
        online(false)
        val activity = openDrawer()
        idleUntil { activity.texts().contains("Retry") }
        assertEquals(listOf("No connection", "Check your internet connection and try again.", "Retry"), activity.texts().takeLast(3))

        // Subscribed meanwhile: retry loads the user again and the main screen gets its tabs
        val school = state.addCommunity("Example Primary School")
        state.addWebsiteTab(school, "School website", "language")
        state.addWebsiteTab(school, "Calendar", "event")
        user.communityIds += UUID.fromString(school.get("id").asString)
        online(true)
        activity.findViewById<View>(R.id.button_action).performClick()
        idleUntil { activity.texts().contains("More") }
        val texts = dumpScreen(activity, "relay-main")
        assertEquals(listOf("Resources", "School website", "Calendar", "More"), texts.takeLast(4))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun noCommunityManagesCommunitiesJoinsAndShowsTheTabs() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        state.addWebsiteTab(school, "School website", "language")
        val activity = openDrawer()
        idleUntil { activity.texts().contains("Manage communities") }

        activity.findViewById<View>(R.id.button_action).performClick()
        idleUntil { activity.texts().contains("Example Primary School") }
        activity.tapRow("Example Primary School")
        idleUntil { activity.texts().contains("More") }
        assertEquals(R.id.mainFragment, activity.drawerDestination())
        assertEquals(listOf("Resources", "School website", "More"), activity.texts().takeLast(3))
    }
}
