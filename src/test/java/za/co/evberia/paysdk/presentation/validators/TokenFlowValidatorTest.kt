/*
 * Checks that CrcCalculator with Crc8.Crc8 gives the standard CRC-8 check value. Then checks
 * validateTokenNumberParity, which must return null for a valid token number and a non-null result
 * for every bad one built here.
 */
package za.co.evberia.paysdk.presentation.validators

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import za.co.evberia.paysdk.logic.crc.Crc8
import za.co.evberia.paysdk.logic.crc.CrcCalculator
import za.co.evberia.paysdk.presentation.utils.toHexString

@RunWith(RobolectricTestRunner::class)
class TokenFlowValidatorTest {

    private val validator = TokenFlowValidator(RuntimeEnvironment.getApplication())

    @Test
    fun crc8IsTheStandardOne() {
        assertEquals(0xF4L, CrcCalculator(Crc8.Crc8).Calc("123456789".toByteArray(), 0, 9))
    }

    @Test
    fun acceptsOnlyNumbersWhoseLastByteIsTheCrcOfTheTagId() {
        // As TokenFlowActivity builds the number from a 7-byte NFC tag id.
        val id = byteArrayOf(0x04, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F)
        // copyOf(8) adds a zero byte, which the next line replaces with the CRC of the seven id
        // bytes, so the number is 16 hex digits.
        val bytes = id.copyOf(8)
        bytes[7] = CrcCalculator(Crc8.Crc8).Calc(id, 0, 7).toByte()
        val number = bytes.toHexString().uppercase()

        assertNull(validator.validateTokenNumberParity(number))
        // Adds 1 modulo 256 to the check byte so that it can never equal the CRC; for example,
        // 0xFF becomes 00.
        val wrongCheck = number.dropLast(2) + "%02X".format((bytes[7] + 1) and 0xFF)
        assertNotNull(validator.validateTokenNumberParity(wrongCheck))
        // Dropping the first digit leaves 15 hex digits, an odd count.
        assertNotNull(validator.validateTokenNumberParity(number.drop(1)))
        // Turns the first byte from 0x04 into 0x84, so the check byte no longer matches and the
        // top bit of the 64-bit value is set.
        assertNotNull(validator.validateTokenNumberParity("8" + number.drop(1)))
        // Not hex, or too long for the Long it is sent as: invalid, not a crash
        assertNotNull(validator.validateTokenNumberParity(number.dropLast(2) + "ZZ"))
        // Twenty hex digits are more than the 16 a Long holds.
        assertNotNull(validator.validateTokenNumberParity(number + "0000"))
    }
}
