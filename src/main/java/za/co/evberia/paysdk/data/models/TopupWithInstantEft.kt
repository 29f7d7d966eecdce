/*
 * Holds a top-up amount code and an amount in private properties. Explicit getter methods expose
 * them for reading.
 */
package za.co.evberia.paysdk.data.models

data class TopupWithInstantEft(
    private val TopupAmountCode: Int,
    private val Amount: Long
) {
    fun getTopupAmountCode(): Int {
        return TopupAmountCode
    }

    fun getAmount(): Long {
        return Amount
    }
}
