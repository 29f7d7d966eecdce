/*
 * Drives the payment SDK's first run end to end. It starts the test server and taps the example
 * host's button, then walks through the wallet, OTP and cellphone screens with next. Each finished
 * screen's result is handed back by hand, and the test ends by checking that the wallet shows a
 * zero balance. The server is stopped in finally, so its ports are free for later tests.
 */
package za.co.evberia.paysdk.example

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.dumpScreen
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.next
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.startPayServer
import za.co.evberia.paysdk.waitFor

/** Start of the payment SDK: the example host opens the wallet, the user signs in by OTP, the wallet shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaySdkStartTest {

    @Test
    fun start() {
        val server = startPayServer()
        try {
            // The first child of the host's content view is treated as its start button; clicking
            // it makes the SDK open the wallet.
            val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            (host.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as Button).performClick()

            val wallet = next(host, EvberiaPay.EVBERIA_REQUEST_CODE)
            val otp = next(wallet, EvberiaPay.EVBERIA_OTP_ACTIVITY)
            // A fresh host has no cellphone number set, so the OTP screen first opens the
            // cellphone screen.
            val cellphone = next(otp, EvberiaPay.EVBERIA_CELLPHONE_INTENT)
            cellphone.findViewById<EditText>(R.id.evberia_edit_cellphone).setText("0821234567")
            cellphone.findViewById<Button>(R.id.evberia_button_cellphone_submit).performClick()
            // Hands the cellphone screen's result to the OTP screen as Android would; the wait
            // below then polls the server for an OTP.
            shadowOf(otp).receiveResult(Intent(otp, cellphone.javaClass), shadowOf(cellphone).resultCode, shadowOf(cellphone).resultIntent)

            // The number 0821234567 typed above is looked up as +27821234567, with the leading 0
            // replaced by +27.
            waitFor { server.lastOtp("+27821234567") != null }
            otp.findViewById<EditText>(R.id.evberia_edit_otp).setText(server.lastOtp("+27821234567"))
            otp.findViewById<Button>(R.id.evberia_button_otp_submit).performClick()
            waitFor { otp.isFinishing }
            // Only the result code goes back to the wallet; the result intent is passed as null.
            shadowOf(wallet).receiveResult(Intent(wallet, otp.javaClass), shadowOf(otp).resultCode, null)

            waitFor { wallet.findViewById<TextView>(R.id.evberia_balance).text.isNotEmpty() }
            val texts = dumpScreen(wallet, "paysdk-start")
            // A new user's wallet starts empty, so the balance reads R0.00; the screen's texts
            // become the assertion message.
            assertTrue(texts.toString(), "R0.00" in texts)
        } finally {
            server.stop()
        }
    }
}
