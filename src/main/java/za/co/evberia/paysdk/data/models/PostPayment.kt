package za.co.evberia.paysdk.data.models

/**
 * A payment answer with the wallet as it stands after it.
 */
data class PostPayment(
    val payment: Payment?,
    val wallet: Wallet?
)
