package za.co.d6.relay.domain.models.resources

import java.util.UUID

/**
 * One row of a resource section; attributes is a FileResource or UrlResource by type, and null for
 * a grouping of a notice's files.
 */
data class Resource<T>(
    val type: String,
    val attributes: T,
    val noticeId: UUID?,
    val noticeTitle: String?
)
