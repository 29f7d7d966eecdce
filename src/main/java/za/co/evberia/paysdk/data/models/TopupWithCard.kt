/*
 * Carries a top-up amount code, a card ID and an amount as a single value.
 */
package za.co.evberia.paysdk.data.models

data class TopupWithCard(
    val topupAmountCode: Int,
    val cardID: String,
    val amount: Long
)
