/*
 * Transactions answer, with the wallet when the server includes it.
 */
package za.co.evberia.paysdk.data.models

data class GetTransactions(
    val transactions: List<Transaction>,
    val wallet: Wallet?
)
