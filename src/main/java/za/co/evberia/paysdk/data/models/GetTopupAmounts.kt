package za.co.evberia.paysdk.data.models

/**
 * The preset amounts offered on the top-up screen.
 */
data class GetTopupAmounts(
    val topupAmounts: List<TopupAmount>
)
