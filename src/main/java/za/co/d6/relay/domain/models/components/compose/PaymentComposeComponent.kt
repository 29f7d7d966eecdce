package za.co.d6.relay.domain.models.components.compose

/** A payment asked for in a notice; amounts are in the currency's smallest unit. */
data class PaymentComposeComponent(
    val title: String,
    val paymentType: String,
    val currency: String,
    val amountSmallestUnit: Int?,
    val amountFormatted: String,
    val itemQuantityLimit: Int?
)
