package com.d6.lib

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.d6.lib.activities.MainActivity
import com.d6.lib.models.Alert
import com.d6.lib.models.Article
import com.d6.lib.models.Contact
import com.d6.lib.models.News
import com.d6.lib.models.Settings
import com.d6.lib.server.LibServer
import com.d6.lib.services.DataService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.d6.relay.idleUntil
import java.time.Duration

/** The running application (tests set it with @Config(application = D6CommunicatorApplication::class)). */
fun libApplication() = RuntimeEnvironment.getApplication() as D6CommunicatorApplication

/** Publishes an alert, a news item, a contact (contacts are switched off in the settings) and an article. */
fun LibServer.publishFeed() {
    setSettings(Settings(1L, "#1E88E5", true, true, false, true, true, true))
    publish(Alert(1L, "School closed on Friday", null))
    publish(News(2L, "Sports day results", "{\"af\":\"Sportdag se uitslae\"}"))
    publish(Contact(3L, "School office"))
    publish(Article(4L, "A letter from the principal", "[1]", false))
}

/** Starts MainActivity and waits until the refresh it starts with has ended. */
fun startLiveFeed(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { awaitRefresh() }

/** Pulls the live feed down, as a user does, and waits until the refresh has ended. */
fun MainActivity.pullToRefresh() {
    findViewById<SwipeRefreshLayout>(R.id.list_live_feeds_refresh).isRefreshing = true
    refreshListener.onRefresh()
    awaitRefresh()
}

/** Waits until the content download has ended and the live feed's spinner has stopped. */
private fun MainActivity.awaitRefresh() {
    val spinner = findViewById<SwipeRefreshLayout>(R.id.list_live_feeds_refresh)
    idleUntil("the refresh to end") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        !DataService.isDownloadingContent && !spinner.isRefreshing
    }
}

/** The rows the live feed list shows, by title. */
fun RecyclerView.rows(): Map<String, View> =
    (0 until childCount).map { getChildAt(it) }
        .associateBy { it.findViewById<TextView>(R.id.lib_feed_item_title).text.toString() }
