/*
 * Robolectric tests of paying through the SDK, by payment id and by scanning a merchant code. Both
 * tests share one server for the class, which has merchant m1 named Coffee Shop. Each test opens a
 * flow from the example host, signs in by OTP and tops up the wallet through the server before
 * paying. payAndClose waits for the merchant's name, pays, finishes the result screen and returns
 * it. Amounts go to the server in cents and show in rand, so 2500 shows as R25.00.
 */
package za.co.evberia.paysdk.flows

import android.app.Activity
import android.widget.EditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.back
import za.co.evberia.paysdk.click
import za.co.evberia.paysdk.next
import za.co.evberia.paysdk.openFromHost
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.signIn
import za.co.evberia.paysdk.startPayServer
import za.co.evberia.paysdk.stub.PaySdkStubServer
import za.co.evberia.paysdk.stub.QrCameraView
import za.co.evberia.paysdk.text
import za.co.evberia.paysdk.topUp
import za.co.evberia.paysdk.waitFor

/** Paying and scanning to pay through the SDK's screens, as the host starts them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentFlowsTest {

    companion object {
        lateinit var server: PaySdkStubServer
        /**
         * Runs once for the class; each test uses its own cellphone number, so the wallets never
         * share a balance.
         */
        @BeforeClass @JvmStatic fun start() { server = startPayServer().apply { addMerchant("m1", "Coffee Shop") } }
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    /** Pays the payment on its screen and hands the result screen's close back to it; returns the result screen. */
    private fun payAndClose(pay: Activity): Activity {
        waitFor { pay.text(R.id.evberia_text_merchant_name) == "Coffee Shop" }
        pay.click(R.id.evberia_button_pay)
        // The finish button ends the result screen, and back hands its result to the pay screen,
        // which then sets its own result for the host.
        return next(pay).also { it.click(R.id.evberia_button_finish); back(pay, it) }
    }

    @Test
    fun paysAPaymentByIdAndShowsAFailedOne() {
        val paymentID = server.createPayment("m1", "Order 7", 2500)
        val pay = openFromHost("0820000011") { EvberiaPay.pay(it, paymentID) }
        signIn(server, pay, "0820000011")
        // 10000 cents is R100.00, which is the balance the wait below expects.
        server.topUp(pay, 10000)
        // Top up once the payment has loaded, so its reload after the top-up is the only one under way
        waitFor { pay.text(R.id.evberia_text_merchant_name) == "Coffee Shop" }
        pay.click(R.id.evberia_button_top_up)
        // The top-up screen is left at once through its home item, and its result goes back to the
        // pay screen, whose balance is then expected to refresh.
        back(pay, next(pay).also { shadowOf(it).clickMenuItem(android.R.id.home) })
        waitFor { pay.text(R.id.evberia_balance) == "R100.00" }
        val paid = payAndClose(pay)
        assertEquals("PaymentSuccessfulActivity", paid.javaClass.simpleName)
        assertEquals("R25.00", paid.text(R.id.evberia_text_transaction_amount))
        // The pay screen reports RESULT_OK and the paid status to the host.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals(EvberiaPay.EVBERIA_PAYMENT_PAID, shadowOf(pay).resultIntent.getIntExtra(EvberiaPay.EVBERIA_STATUS, -1))

        // A merchant's payment that ran out of time.
        val expired = server.createPayment("m1", "Order 8", 2500)
        // Reads the server's payments map by reflection and sets the new payment's expiresAt to 0,
        // so the payment counts as expired when the SDK loads it.
        server.javaClass.getDeclaredField("payments").apply { isAccessible = true }.let { (it.get(server) as Map<*, *>)[expired] }!!
            .let { p -> p.javaClass.getDeclaredField("expiresAt").apply { isAccessible = true }.setLong(p, 0) }
        // signOut = false keeps the session from the first half, so no OTP screen comes first and
        // the next screen is the failure screen.
        val failing = openFromHost("0820000011", signOut = false) { EvberiaPay.pay(it, expired) }
        val failed = next(failing)
        assertEquals("PaymentFailedActivity", failed.javaClass.simpleName)
        assertEquals(failed.getString(R.string.evberia_text_payment_has_expired), failed.text(R.id.evberia_text_payment_status))
    }

    @Test
    fun scansAMerchantCodeAndPaysIt() {
        val scanner = openFromHost("0820000012") { EvberiaPay.scanToPay(it) }
        signIn(server, scanner, "0820000012")
        server.topUp(scanner, 5000)
        // Feeds the camera view a code for merchant m1 with the reference Table 4, and the create
        // screen shows that reference.
        scanner.findViewById<QrCameraView>(R.id.evberia_qr_camera).read("M;m1;Table 4")
        val create = next(scanner)
        waitFor { create.text(R.id.evberia_balance) == "R50.00" }
        assertEquals("Table 4", create.text(R.id.evberia_text_reference))
        // Tapped after its "0.00" and typed a digit at a time, each at the cursor
        val amount = create.findViewById<EditText>(R.id.evberia_edit_amount)
        // With the cursor after the initial 0.00, the four digits of 1500 are inserted one at a
        // time, and the field ends as 15.00.
        amount.setSelection(amount.text.length)
        "1500".forEach { amount.text.insert(amount.selectionStart, it.toString()) }
        assertEquals("15.00", amount.text.toString())
        create.click(R.id.evberia_button_pay)
        val pay = next(create)
        assertEquals("R15.00", payAndClose(pay).text(R.id.evberia_text_transaction_amount))
        // Results are handed back down the chain, from pay to create to scanner, so the scanner
        // ends with RESULT_OK for the host.
        back(create, pay)
        back(scanner, create)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
    }
}
