/*
 * History answer: payments, plus the wallet when one is sent.
 */
package za.co.evberia.paysdk.data.models

data class GetHistory(
    val payments: List<Payment>,
    val wallet: Wallet?
)
