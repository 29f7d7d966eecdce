package za.co.evberia.paysdk.data.models

/**
 * The share of a top-up charged as fee, for example 0.025.
 */
data class TopUpFee(
    val topUpFee: Double
)
