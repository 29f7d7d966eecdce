package za.co.d6.relay.utils

import android.os.Bundle
import java.util.UUID
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.WebsiteTab

/**
 * Which website tabs sit on the main screen's bar, the one being opened, and each tab's page state.
 */
object DynamicTabsHelper {

    // Resources and More take two of the bar's five places
    const val MAX_WEBSITE_TABS = 3

    var currentWebsiteTab: WebsiteTab? = null
    val websiteStates: MutableMap<UUID, Bundle> = HashMap()
    private var addedWebsiteTabs: List<WebsiteTab> = listOf()

    /**
     * The selected community's website tabs, or with no selection those of all communities in order,
     * up to MAX_WEBSITE_TABS; the rest are offered under More.
     */
    fun setUpWebsiteTabs(community: Community?, communities: List<Community>): List<WebsiteTab> {
        val tabs = (if (community != null) listOf(community) else communities).flatMap { it.websideTabs ?: listOf() }
        addedWebsiteTabs = tabs.distinctBy { it.id }.take(MAX_WEBSITE_TABS)
        return addedWebsiteTabs
    }

    fun getAddedWebsiteIds(): List<UUID> = addedWebsiteTabs.map { it.id }

    /**
     * The parent portal has no screen in this build, so its row is never offered.
     */
    fun mustAddPortalToMore(community: Community?): Boolean = false
}
