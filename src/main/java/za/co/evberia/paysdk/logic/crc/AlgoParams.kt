package za.co.evberia.paysdk.logic.crc

/**
 * The parameters of a CRC algorithm: its width in bits, polynomial, initial value, whether input
 * bytes and the result are bit-reflected, and the value XORed into the result.
 */
class AlgoParams(
    val hashSize: Int,
    val poly: Long,
    val init: Long,
    val refIn: Boolean,
    val refOut: Boolean,
    val xorOut: Long
)
