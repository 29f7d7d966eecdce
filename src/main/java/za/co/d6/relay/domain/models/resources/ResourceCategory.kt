/*
 * A resource category; communityImage defaults to null when absent.
 */
package za.co.d6.relay.domain.models.resources

import java.util.UUID

data class ResourceCategory(val id: UUID, val name: String, val communityImage: String? = null)
