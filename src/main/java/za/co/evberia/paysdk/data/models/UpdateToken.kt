/*
 * Holds the fields passed to ITokenRepository.requestUpdateToken; tokenImageID may be null.
 */
package za.co.evberia.paysdk.data.models

data class UpdateToken(
    val tokenID: String,
    val tokenNumber: Long,
    val name: String,
    val dailyLimitCents: Long,
    val notes: String,
    val enabled: Boolean,
    val tokenImageID: String?,
)
