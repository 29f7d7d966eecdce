/*
 * Checks the signed-in main screen. signIn seeds a user in RelayServer's state and saves a token,
 * and openDrawer starts AppActivity into the drawer graph. The tests then read visible texts in
 * tree order to check the resource list, the bottom bar's tabs and navigation. The bar's labels
 * are the last texts returned, so takeLast(n) reads the bar. The tests cover an offline retry,
 * opening with no sign-in beneath, keeping the bar and its tab after back, narrowing to one
 * community from the drawer, a single list load after choosing a channel, and joining a first
 * community.
 */
package za.co.d6.relay.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.closeApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import za.co.d6.relay.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import za.co.d6.relay.appNav
import za.co.d6.relay.startApp
import za.co.d6.relay.server.addCategory
import za.co.d6.relay.server.addChannel
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import za.co.d6.relay.server.addResource
import za.co.d6.relay.dumpScreen
import za.co.d6.relay.server.addWebsiteTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    /**
     * Destroys every activity startApp created here, so the next test starts without them.
     */
    @After
    fun closeActivities() = closeApp()

    /**
     * Replaces the active network with a Wi-Fi network info in the connected or disconnected
     * state, as returned by ConnectivityManager.
     */
    private fun online(connected: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, connected))
    }

    @Test
    fun noCommunityOfflineShowsRetryThenTheCommunityTabs() {
        // signIn() with no arguments gives a user in no community.
        val user = signIn()
        online(false)
        val activity = openDrawer()
        idleUntil { activity.texts().contains("Retry") }
        // Offline with no community, the last three texts are the no-connection heading, its hint
        // and the Retry button.
        assertEquals(listOf("No connection", "Check your internet connection and try again.", "Retry"), activity.texts().takeLast(3))

        // Subscribed meanwhile: retry loads the user again and the main screen gets its tabs
        val school = state.addCommunity("Example Primary School")
        state.addWebsiteTab(school, "School website", "language")
        state.addWebsiteTab(school, "Calendar", "event")
        // The user is subscribed on the server while the error is shown, so only the retry can
        // load the community.
        user.communityIds += UUID.fromString(school.get("id").asString)
        online(true)
        activity.findViewById<View>(R.id.button_action).performClick()
        idleUntil { activity.texts().contains("More") }
        val texts = dumpScreen(activity, "relay-main")
        // The bar shows Resources first, then the website tabs in the order they were added, then
        // More.
        assertEquals(listOf("Resources", "School website", "Calendar", "More"), texts.takeLast(4))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun signedInUserOpensOnTheMainScreen() {
        signIn()
        val activity = startApp()
        idleUntil { activity.drawerDestination() == R.id.mainFragment }
        // With no sign-in beneath it
        assertNull(activity.appNav.previousBackStackEntry)
    }

    @Test
    fun backFromACategoryOrAWebsiteKeepsTheBarAndItsTab() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        val homework = state.addCategory(school, "Homework")
        // Resources plus four website tabs exceed the bar. It shows Resources, Site 1 to 3 and
        // More, and Site 4 is reached through More.
        state.addResource(school, "Reading list.pdf", date("2024-03-10"), byteArrayOf(1), "application/pdf", categoryId = homework)
        (1..4).forEach { state.addWebsiteTab(school, "Site $it") }
        val activity = openDrawer()
        val bar = listOf("Resources", "Site 1", "Site 2", "Site 3", "More")
        idleUntil { activity.texts().contains("Homework") }

        // Opening the category and coming back must leave the same five bar entries.
        activity.tapRow("Homework")
        idleUntil { activity.drawerDestination() == R.id.resourceFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.drawerDestination() == R.id.mainFragment && activity.texts().contains("Homework") }
        assertEquals(bar, activity.texts().takeLast(5))

        // Setting selectedItemId switches to the More tab as a tap would, which lists the tab that
        // did not fit on the bar.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_more
        idleUntil { activity.texts().contains("Site 4") }
        activity.tapRow("Site 4")
        idleUntil { activity.drawerDestination() == R.id.websiteFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.drawerDestination() == R.id.mainFragment && activity.texts().contains("Site 4") }
        assertEquals(bar, activity.texts().takeLast(5))
        // Back from the website returns to the More tab, not to Resources.
        assertEquals(R.id.tab_more, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun drawerNarrowsTheMainScreenToOneCommunity() {
        signIn()
        // Each of the two communities is added to the server and subscribed for the signed-in user
        // before the app starts.
        val (primary, high) = listOf("Example Primary School", "Example High School").map {
            state.addCommunity(it).also { c -> state.users[0].communityIds += UUID.fromString(c.get("id").asString) }
        }
        state.addResource(primary, "Primary notes.pdf", date("2024-03-10"), byteArrayOf(1), "application/pdf")
        state.addResource(high, "High notes.pdf", date("2024-03-11"), byteArrayOf(2), "application/pdf")
        state.addWebsiteTab(primary, "Primary site")
        (1..4).forEach { state.addWebsiteTab(high, "High site $it") }
        val activity = openDrawer()
        idleUntil { activity.texts().containsAll(listOf("Primary notes.pdf", "High notes.pdf")) }
        // With both communities, the bar takes Primary's single tab and High's first two, then
        // More.
        assertEquals(listOf("Resources", "Primary site", "High site 1", "High site 2", "More"), activity.texts().takeLast(5))

        // Narrowed to High, the list drops Primary's resource and the bar fills with High site 1
        // to 3.
        activity.chooseInDrawer("Example High School")
        idleUntil { activity.texts().contains("High notes.pdf") && !activity.texts().contains("Primary notes.pdf") }
        assertEquals(listOf("Resources", "High site 1", "High site 2", "High site 3", "More"), activity.texts().takeLast(5))
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_more
        idleUntil { activity.texts().contains("High site 4") }
        // Only its tab not on the bar, with no community headings
        assertEquals(listOf("Relay", "High site 4"), activity.texts().dropLast(5))
    }

    @Test
    fun aChannelChosenAfterCommunityChangesLoadsTheListOnce() {
        signIn()
        val (primary, high) = listOf("Example Primary School", "Example High School").map {
            state.addCommunity(it).also { c -> state.users[0].communityIds += UUID.fromString(c.get("id").asString) }
        }
        val grade8 = state.addChannel(high, "Grade 8")
        state.addResource(primary, "Primary notes.pdf", date("2024-03-10"), byteArrayOf(1), "application/pdf")
        // More than a page, so that each load of the list leaves the server a page token
        (1..11).forEach { state.addResource(high, "High notes $it.pdf", date("2024-02-%02d".format(it)), byteArrayOf(2), "application/pdf", channelIds = listOf(grade8)) }
        val activity = openDrawer()
        idleUntil { activity.texts().contains("Primary notes.pdf") }
        activity.chooseInDrawer("Example High School")
        idleUntil { !activity.texts().contains("Primary notes.pdf") }
        // Choosing High and then All communities loads the list twice. The sleep and the extra
        // looper pass let those loads finish before the page tokens are cleared, so only loads
        // after the channel is chosen are counted.
        activity.chooseInDrawer("All communities")
        idleUntil { activity.texts().contains("Primary notes.pdf") }
        Thread.sleep(300)
        idleUntil { true }
        state.resources.pageTokens.clear()

        activity.tapRow("Groups")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks the first row of the Groups dialog, as a tap would.
        dialog.listView.performItemClick(dialog.listView.getChildAt(0), 0, 0)
        idleUntil { activity.texts().contains("Reset") }
        Thread.sleep(300)
        idleUntil { true }
        // Each load of more than a page leaves one token, so exactly one token means the list
        // loaded once after the channel was chosen.
        assertEquals(1, state.resources.pageTokens.size)
    }

    @Test
    fun noCommunityManagesCommunitiesJoinsAndShowsTheTabs() {
        signIn()
        val school = state.addCommunity("Example Primary School")
        state.addWebsiteTab(school, "School website", "language")
        val activity = openDrawer()
        // With no community, the main screen's button_action leads to managing communities.
        idleUntil { activity.texts().contains("Manage communities") }

        activity.findViewById<View>(R.id.button_action).performClick()
        idleUntil { activity.texts().contains("Example Primary School") }
        // Tapping the community joins it and returns to mainFragment, whose bar now holds
        // Resources, the website tab and More.
        activity.tapRow("Example Primary School")
        idleUntil { activity.texts().contains("More") }
        assertEquals(R.id.mainFragment, activity.drawerDestination())
        assertEquals(listOf("Resources", "School website", "More"), activity.texts().takeLast(3))
    }
}
