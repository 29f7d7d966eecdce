/*
 * Holds a top-up amount and its fee as Longs, with an id that defaults to zero.
 */
package za.co.evberia.paysdk.data.models

data class TopupAmount(
    val amount: Long,
    val fee: Long,
    var id: Int = 0
)
