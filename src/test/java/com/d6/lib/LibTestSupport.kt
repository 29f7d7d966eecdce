package com.d6.lib

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.d6.lib.models.Alert
import com.d6.lib.models.Article
import com.d6.lib.models.Contact
import com.d6.lib.models.FeedItem
import com.d6.lib.models.News
import com.d6.lib.models.Settings
import org.robolectric.RuntimeEnvironment

/** The running application (tests set it with @Config(application = D6CommunicatorApplication::class)). */
fun libApplication() = RuntimeEnvironment.getApplication() as D6CommunicatorApplication

/** Caches an alert, a news item, a contact (contacts are switched off in the settings) and an article. */
fun cacheFeed() {
    val session = libApplication().daoSession
    session.settingsDao.insert(Settings(1L, "#1E88E5", true, true, false, true, true, true))
    session.alertDao.insert(Alert(1L, "School closed on Friday", null))
    session.newsDao.insert(News(2L, "Sports day results", "{\"af\":\"Sportdag se uitslae\"}"))
    session.contactDao.insert(Contact(3L, "School office"))
    session.feedItemDao.insert(FeedItem(null, 1L, 0, false))
    session.feedItemDao.insert(FeedItem(null, 2L, 5, false))
    session.feedItemDao.insert(FeedItem(null, 3L, 2, false))
    session.articleDao.insert(Article(4L, "A letter from the principal", "[1]", false))
}

/** The rows the live feed list shows, by title. */
fun RecyclerView.rows(): Map<String, View> =
    (0 until childCount).map { getChildAt(it) }
        .associateBy { it.findViewById<TextView>(R.id.lib_feed_item_title).text.toString() }
