package za.co.evberia.paysdk.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import za.co.evberia.paysdk.setup.EvberiaPay
import za.co.evberia.paysdk.stub.PaySdkStubServer
import za.co.evberia.paysdk.useMainThreadCallbacks

/** Start of the payment SDK: the example host opens the wallet, the user signs in by OTP, the wallet shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaySdkStartTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Starts the screen the activity asked for with this request code, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity, requestCode: Int): Activity {
        val started = generateSequence { shadowOf(from).nextStartedActivityForResult }.first { it.requestCode == requestCode }
        return Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
    }

    @Test
    fun start() {
        useMainThreadCallbacks()
        val server = generateSequence(0) { it + 1 }.firstNotNullOf {
            // The SDK's URLs name fixed ports, which another build on the machine may hold for a while.
            runCatching { PaySdkStubServer.start() }.onFailure { e -> if (e !is java.net.BindException || it > 120) throw e; Thread.sleep(500) }.getOrNull()
        }
        try {
            val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            EvberiaPay.instance.hostInformation.let { server.addClient(it.clientID, it.clientSecret) }
            (host.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as Button).performClick()

            val wallet = next(host, EvberiaPay.EVBERIA_REQUEST_CODE)
            val otp = next(wallet, EvberiaPay.EVBERIA_OTP_ACTIVITY)
            val cellphone = next(otp, EvberiaPay.EVBERIA_CELLPHONE_INTENT)
            cellphone.findViewById<EditText>(R.id.evberia_edit_cellphone).setText("0821234567")
            cellphone.findViewById<Button>(R.id.evberia_button_cellphone_submit).performClick()
            shadowOf(otp).receiveResult(Intent(otp, cellphone.javaClass), shadowOf(cellphone).resultCode, shadowOf(cellphone).resultIntent)

            waitFor { server.lastOtp("+27821234567") != null }
            otp.findViewById<EditText>(R.id.evberia_edit_otp).setText(server.lastOtp("+27821234567"))
            otp.findViewById<Button>(R.id.evberia_button_otp_submit).performClick()
            waitFor { otp.isFinishing }
            shadowOf(wallet).receiveResult(Intent(wallet, otp.javaClass), shadowOf(otp).resultCode, null)

            waitFor { wallet.findViewById<TextView>(R.id.evberia_balance).text.isNotEmpty() }
            val texts = dumpScreen(wallet, "paysdk-start")
            assertTrue(texts.toString(), "R0.00" in texts)
        } finally {
            server.stop()
        }
    }
}
