/*
 * Holds a link's attributes for a Resource: its id and URL, plus a title and description that may
 * be null.
 */
package za.co.d6.relay.domain.models.resources

import java.util.UUID

data class UrlResource(
    val id: UUID,
    val url: String,
    val title: String?,
    val description: String?
)
