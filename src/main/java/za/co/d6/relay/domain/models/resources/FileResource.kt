/*
 * A downloadable file of a resource, with its MIME type and size in bytes.
 */
package za.co.d6.relay.domain.models.resources

import java.util.UUID

data class FileResource(
    val id: UUID,
    val url: String,
    val mimeType: String,
    val fileName: String,
    val bytes: Long
)
