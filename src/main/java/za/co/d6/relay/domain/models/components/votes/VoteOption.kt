package za.co.d6.relay.domain.models.components.votes

import java.io.Serializable
import java.util.UUID

/** One option of a vote: what it is, and whether and how often it was chosen. */
data class VoteOption(
    val id: UUID,
    val title: String?,
    val description: String?,
    val image: String?,
    val isSelected: Boolean,
    val count: Int
) : Serializable
