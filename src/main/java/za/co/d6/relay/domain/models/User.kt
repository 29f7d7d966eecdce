/*
 * The signed-in user's profile; every field but id may be null, and communities defaults to an
 * empty list.
 */
package za.co.d6.relay.domain.models

import java.util.UUID

data class User(
    val id: UUID,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String?,
    val communities: List<Community> = listOf()
)
