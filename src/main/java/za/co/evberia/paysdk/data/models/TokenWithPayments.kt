/*
 * Groups one Token with a list of Payment records as a single value.
 */
package za.co.evberia.paysdk.data.models

data class TokenWithPayments(
    val token: Token,
    val payments: List<Payment>
)
