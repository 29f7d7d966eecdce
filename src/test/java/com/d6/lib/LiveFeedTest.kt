/*
 * Runs the live feed against a local LibServer that is started and stopped around each test. The
 * tests drive MainActivity through which rows show, refreshing, searching, opening items, read
 * state, the back end being down, event bus cleanup, and filtering articles by feed id. settle
 * gives the main looper a fixed 200 ms for work that has no completion signal to wait on, such as
 * search filtering.
 */
package com.d6.lib

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.d6.lib.activities.NewsActivity
import com.d6.lib.fragments.LiveFeedFragment
import com.d6.lib.models.Article
import com.d6.lib.models.News
import com.d6.lib.models.Settings
import com.d6.lib.models.UserFeed
import com.d6.lib.server.LibServer
import com.d6.lib.utils.D6Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = D6CommunicatorApplication::class)
class LiveFeedTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh server.
     */
    private val server = LibServer()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun showsTheDownloadedFeedRefreshesSearchesAndOpensItems() {
        server.publishFeed()
        val activity = startLiveFeed()
        val list = activity.findViewById<RecyclerView>(R.id.list_feeds)
        // The contact is missing because publishFeed switches contacts off in its settings.
        assertEquals(setOf("School closed on Friday", "Sports day results", "A letter from the principal"), list.rows().keys)

        // a refresh brings in what the school published since
        server.publish(News(5L, "New term dates", null))
        // pullToRefresh returns only after the download and the spinner have stopped.
        activity.pullToRefresh()
        assertTrue(list.rows().containsKey("New term dates"))

        // The upper-case query still matches "Sports day results", so matching ignores case. The
        // article also stays listed under this query.
        activity.findViewById<SearchView>(R.id.lib_search).setQuery("SPORTS", false)
        settle()
        assertEquals(setOf("Sports day results", "A letter from the principal"), list.rows().keys)

        list.rows().getValue("Sports day results").performClick()
        // Robolectric records the started intent rather than launching it, so the test builds the
        // activity from that intent.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, opened.component!!.className)
        val news = Robolectric.buildActivity(NewsActivity::class.java, opened).setup().get()
        assertEquals("Sports day results", news.findViewById<TextView>(R.id.lib_item_title).text.toString())

        // an article opened here stays read through a refresh
        list.rows().getValue("A letter from the principal").performClick()
        // The refresh must not overwrite the read flag the click set.
        activity.pullToRefresh()
        val session = libApplication().daoSession
        // Clears greenDAO's identity cache so load reads the stored row, not a cached entity.
        session.articleDao.detachAll()
        assertTrue(session.articleDao.load(4L).read)
    }

    @Test
    fun withTheBackEndDownARefreshEndsAndKeepsTheFeed() {
        server.publishFeed()
        val activity = startLiveFeed()
        // The server stops after the first download, so the refresh fails against a back end that
        // is down.
        server.stop()
        activity.pullToRefresh()
        // The failed refresh still ends, and every row from the first download remains.
        assertEquals(setOf("School closed on Friday", "Sports day results", "A letter from the principal"),
            activity.findViewById<RecyclerView>(R.id.list_feeds).rows().keys)
    }

    @Test
    fun aClosedLiveFeedLeavesTheEventBus() {
        server.publishFeed()
        val activity = startLiveFeed()
        // single fails the test unless exactly one LiveFeedFragment is attached.
        val feed = activity.supportFragmentManager.fragments.single { it is LiveFeedFragment }
        activity.supportFragmentManager.beginTransaction().remove(feed).commitNow()
        // Otto refuses to unregister what is not registered
        assertThrows(IllegalArgumentException::class.java) { D6Util.getInstance().eventBus.unregister(feed) }
    }

    @Test
    fun aSingleSchoolShowsOnlyArticlesForItsFeed() {
        // The user follows feed 12 only.
        server.follow(UserFeed(12L, "Example Primary"))
        server.setSettings(Settings(12L, null, true, true, true, true, true, true))
        // Articles 1 to 7 list feed ids as JSON arrays. Only arrays holding 12 as a whole element
        // should show, so [112], [1,2] and [121,3] are left out even though their text contains 1
        // and 2.
        listOf("[12]", "[12,3]", "[3,12]", "[3,12,7]", "[112]", "[1,2]", "[121,3]").forEachIndexed { i, ids ->
            server.publish(Article(i + 1L, "Article for $ids", ids, false))
        }
        val activity = startLiveFeed()
        assertEquals(setOf("Article for [12]", "Article for [12,3]", "Article for [3,12]", "Article for [3,12,7]"),
            activity.findViewById<RecyclerView>(R.id.list_feeds).rows().keys)
    }
}
