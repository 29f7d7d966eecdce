/*
 * Request creating a payment to a merchant with reference and amount.
 */
package za.co.evberia.paysdk.data.models

data class NewPayment(
    val merchantID: String,
    val reference: String,
    val amount: Long
)
