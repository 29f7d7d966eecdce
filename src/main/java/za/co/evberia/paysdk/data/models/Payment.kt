package za.co.evberia.paysdk.data.models

/**
 * amount is in cents. status is one of EvberiaPay.EVBERIA_PAYMENT_*; the dates are null until reached.
 */
data class Payment(
    val paymentID: String,
    val merchantName: String?,
    val reference: String?,
    val amount: Long,
    val status: Int,
    val authorizedAt: String?,
    val canceledAt: String?,
    val expiredAt: String?,
    val paidAt: String?
)
