/*
 * Wallet answer; here, unlike history and transactions, wallet is non-null.
 */
package za.co.evberia.paysdk.data.models

data class GetWallet(
    val wallet: Wallet
)
