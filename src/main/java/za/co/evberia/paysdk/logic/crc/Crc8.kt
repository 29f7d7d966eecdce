package za.co.evberia.paysdk.logic.crc

class Crc8 {
    companion object {
        /**
         * CRC-8: polynomial 0x07, initial value 0, no reflection, no final XOR. "123456789" gives 0xF4.
         */
        @JvmField
        val Crc8 = AlgoParams(8, 0x07, 0x00, false, false, 0x00)
    }
}
