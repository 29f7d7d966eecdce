/*
 * A community's channel, identified by id and shown by name; Community holds a list of these.
 */
package za.co.d6.relay.domain.models

import java.util.UUID

data class Channel(val id: UUID, val name: String)
