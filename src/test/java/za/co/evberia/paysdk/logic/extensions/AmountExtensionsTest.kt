/*
 * Checks the amount extensions: money strings parse to cents, cents format back as rand text, fees
 * round up, and a malformed amount throws InvalidAmountString.
 */
package za.co.evberia.paysdk.logic.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

class AmountExtensionsTest {

    @Test
    fun amountsAreCentsAndFeesRoundUp() {
        assertEquals(123450L, "R1,234.50".toAmountLong())
        assertEquals(5000L, "50".toAmountLong())
        assertEquals("R1,234.50", 123450L.toCurrencyString())
        // 1001 × 0.015 is 15.015 cents, and the expected 16 shows the fee is rounded up, not to
        // the nearest cent.
        assertEquals(16L, 1001L.calculateFee(0.015))
        assertEquals(250L, "R100.00".calculateFee(0.025))
    }

    @Test(expected = InvalidAmountString::class)
    fun rejectsAmountsThatAreNotMoney() {
        "R12.5x".toAmountLong()
    }
}
