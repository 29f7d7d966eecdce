/*
 * Checks parseQrPayment on two shapes: semicolon-separated merchant codes, whose type letter may
 * be lower case and whose fields after the id are optional, and links carrying a paymentid query
 * parameter.
 */
package za.co.evberia.paysdk.logic.extensions

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeExtensionTest {
    @Test
    fun parsesMerchantPaymentAndUrlCodes() {
        assertEquals(QrResult(QrResult.QrType.MERCHANT, "123", "Shop", 5000L), "m;123;Shop;5000".parseQrPayment())
        assertEquals(DEFAULT_QR_REFERENCE, "M;123".parseQrPayment().ref)
        assertEquals(QrResult(QrResult.QrType.PAYMENT, "p9"), "https://pay.example/qr?paymentid=p9".parseQrPayment())
    }

    @Test
    fun rejectsMalformedCodes() {
        // Each case must throw InvalidQrCode: a bare type, a two-letter type, an unknown type, an
        // empty id, and a link without paymentid.
        for (code in listOf("M", "MM;1", "X;1", "M;", "https://pay.example/qr")) {
            try {
                code.parseQrPayment()
                // AssertionError is not an InvalidQrCode, so the catch below lets it through and
                // the test fails if parsing succeeds.
                throw AssertionError("accepted $code")
            } catch (expected: InvalidQrCode) {
            }
        }
    }
}
