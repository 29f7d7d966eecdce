package za.co.evberia.paysdk.data.models

/**
 * Identifying fields are read-only; name, limit, notes, enabled and image ID change in place.
 */
data class Token(
    val tokenID: String,
    val tokenNumber: Long,
    val createdAt: String,
    val tokenImageURL: String,
    var name: String,
    var dailyLimitCents: Long,
    var notes: String,
    var enabled: Boolean,
    var tokenImageID: String? = null,
    )
