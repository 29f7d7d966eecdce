package za.co.d6.relay.domain.models

import java.io.Serializable
import java.util.UUID

/**
 * Smallest form: only the drawer directions name this type; its screen is not in this build.
 */
data class Event(val id: UUID) : Serializable
