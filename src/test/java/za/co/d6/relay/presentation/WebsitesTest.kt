/*
 * Robolectric tests of a school's website tabs in the bottom navigation bar. openSchoolWithTabs
 * signs in, adds a community with the given number of website tabs and joins the first user to it.
 * It then opens the drawer and returns the activity with each tab's url in creation order. One
 * test checks that tabs the bar has no room for are listed under More, and that choosing one loads
 * its url with a sign-in query. The other checks that a website tab brought back after switching
 * away reloads its saved page instead of loading a new link.
 */
package za.co.d6.relay.presentation

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.closeApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.R
import za.co.d6.relay.server.addWebsiteTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class WebsitesTest {

    /**
     * Runs after each test, so the next test starts without the previous test's activities.
     */
    @After
    fun closeActivities() = closeApp()

    /**
     * Returns only once "More" is shown, because the bar's items appear only after the drawer
     * screen has loaded the community; urls[i] belongs to "Site i+1".
     */
    private fun openSchoolWithTabs(count: Int) = run {
        signIn()
        val school = state.addCommunity("Example Primary School")
        // Without this, the first user in state would not belong to the school and would see none
        // of its tabs.
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        val tabs = (1..count).map { state.addWebsiteTab(school, "Site $it") }
        val activity = openDrawer()
        idleUntil { activity.texts().contains("More") }
        activity to tabs.map { it.get("url").asString }
    }

    @Test
    fun moreListsTheTabsNotOnTheBarAndOpensOne() {
        val (activity, urls) = openSchoolWithTabs(5)
        // With five sites, the bar's last five items are Resources, the first three sites and
        // More, so Site 4 and Site 5 are left for the More list.
        assertEquals(listOf("Resources", "Site 1", "Site 2", "Site 3", "More"), activity.texts().takeLast(5))
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_more
        idleUntil { activity.texts().contains("Site 5") }
        // The More list puts the overflow tabs under a heading with the school's name, so the two
        // texts after that heading are the fourth and fifth sites.
        assertEquals(listOf("Example Primary School", "Site 4", "Site 5"), activity.texts().dropWhile { it != "Example Primary School" }.take(3))

        activity.tapRow("Site 5")
        // Waits for both the website destination and a loaded url, because the WebView exists only
        // once that fragment is shown.
        idleUntil { activity.drawerDestination() == R.id.websiteFragment && shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl != null }
        // Only the prefix is compared, because the loaded url is the tab's url with a ticket query
        // added after it.
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.startsWith(urls[4] + "?ticket="))
        assertEquals("Site 5", activity.supportActionBar?.title)
    }

    @Test
    fun websiteTabKeepsItsPageWhenSwitchingTabs() {
        val (activity, urls) = openSchoolWithTabs(2)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Item id 1 selects the second website tab, whose url is urls[1].
        bar.selectedItemId = 1
        idleUntil { shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl != null }
        val loaded = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(loaded.startsWith(urls[1] + "?ticket="))
        // Puts the loaded page into the shadow WebView's history, so the tab has a page to keep
        // when it is left.
        shadowOf(activity.findViewById<WebView>(R.id.web_view)).pushEntryToHistory(loaded)

        bar.selectedItemId = R.id.tab_resources
        // Waiting until the WebView is gone makes sure that returning to the tab builds a new
        // view.
        idleUntil { activity.findViewById<WebView>(R.id.web_view) == null }
        bar.selectedItemId = 1
        // A new page view: the tab's saved page comes back and reloads instead of a fresh load
        idleUntil { activity.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).reloadInvocations } == 1 }
        // The page from the first visit (its sign-in ticket already used), not a newly signed link
        assertEquals(loaded, shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
