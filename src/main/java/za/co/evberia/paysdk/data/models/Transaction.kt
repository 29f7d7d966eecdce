/*
 * Holds one transaction's reference string, a Double amount, a date-time string and an integer
 * type.
 */
package za.co.evberia.paysdk.data.models

data class Transaction(
    val reference: String,
    val amount: Double,
    val dateTime: String,
    val type: Int
)
