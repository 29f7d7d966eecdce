/*
 * Request to pay an existing payment with a saved card.
 */
package za.co.evberia.paysdk.data.models

data class PaymentWithCard(
    val paymentID: String,
    val cardID: String
)
