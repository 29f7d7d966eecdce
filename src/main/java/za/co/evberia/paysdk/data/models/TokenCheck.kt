/*
 * Holds a token type string together with a price stored as a Long.
 */
package za.co.evberia.paysdk.data.models

data class TokenCheck(
    val tokenType: String,
    val price: Long
)
