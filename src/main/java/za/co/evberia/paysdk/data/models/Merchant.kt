/*
 * A merchant's identifier together with its display name for screens.
 */
package za.co.evberia.paysdk.data.models

data class Merchant(
    val merchantID: String,
    val name: String
)
