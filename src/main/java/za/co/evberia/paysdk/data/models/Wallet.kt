/*
 * Result type of wallet and remove-card requests; card fields are nullable.
 */
package za.co.evberia.paysdk.data.models

data class Wallet(
    val walletID: String,
    val cardID: String?,
    val last4CardDigits: String?,
    val availableBalance: Long,
    val actualBalance: Long,
    val accountReference: String
)
