package za.co.evberia.paysdk.logic.crc

/**
 * Computes a CRC of up to 64 bits, bit by bit, with the given algorithm's parameters.
 */
class CrcCalculator(private val params: AlgoParams) {

    private val mask: Long = if (params.hashSize >= 64) -1L else (1L shl params.hashSize) - 1
    private val topBit: Long = 1L shl (params.hashSize - 1)

    /**
     * Returns the CRC of length bytes of data from offset, as an unsigned value.
     */
    fun Calc(data: ByteArray, offset: Int, length: Int): Long {
        var crc = params.init and mask
        for (i in offset until offset + length) {
            val b = data[i].toLong() and 0xFF
            val input = if (params.refIn) reflect(b, 8) else b
            crc = crc xor (input shl (params.hashSize - 8).coerceAtLeast(0))
            for (bit in 0 until 8) {
                crc = if (crc and topBit != 0L) (crc shl 1) xor params.poly else crc shl 1
            }
            crc = crc and mask
        }
        if (params.refOut) crc = reflect(crc, params.hashSize)
        return (crc xor params.xorOut) and mask
    }

    private fun reflect(value: Long, width: Int): Long {
        var result = 0L
        for (i in 0 until width) if (value and (1L shl i) != 0L) result = result or (1L shl (width - 1 - i))
        return result
    }
}
