/*
 * A titled web tab of a community, with optional icon and url; Serializable.
 */
package za.co.d6.relay.domain.models

import java.io.Serializable
import java.util.UUID

data class WebsiteTab(
    val id: UUID,
    val title: String,
    val icon: String?,
    val url: String?
) : Serializable
