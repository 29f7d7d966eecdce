/*
 * Token creation request; its daily limit is held in cents.
 */
package za.co.evberia.paysdk.data.models

data class CreateToken(
    val name: String,
    val dailyLimitCents: Long,
    val notes: String,
    val tokenNumber: Long,
    val tokenImageID: String?
)
