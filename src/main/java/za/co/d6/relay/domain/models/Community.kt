/*
 * A community with optional website tabs, resource categories and channels; each list defaults to
 * null when not given, which differs from an empty list.
 */
package za.co.d6.relay.domain.models

import za.co.d6.relay.domain.models.resources.ResourceCategory
import java.util.UUID

data class Community(
    val id: UUID,
    val name: String,
    val websideTabs: List<WebsiteTab>? = null,
    val resourceCategories: List<ResourceCategory>? = null,
    val channels: List<Channel>? = null
)
