/*
 * Runs each public EvberiaPay entry point from a bare host activity under Robolectric and checks
 * the screen it opens. start() drains every activity the call launched and records welcome
 * screens. It then builds the single flow activity from its intent and runs queued main-looper
 * work. Setup order matters: init and the cellphone number come first, logout resets state, and a
 * stored access token lets the flows open directly. A second logout then drops the token, so pay
 * must go to the OTP screen.
 */
package za.co.evberia.paysdk.setup

import android.app.Activity
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.useMainThreadCallbacks
import za.co.evberia.paysdk.presentation.activities.OTPActivity
import za.co.evberia.paysdk.presentation.activities.WelcomeActivity
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class EvberiaPayTest {

    private val welcomes = mutableListOf<String>()

    /** Makes the call from a host activity and starts the screen it asks for, as Android would. */
    private fun start(call: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        call(host)
        // generateSequence stops at the first null, so this takes every activity the host started,
        // in order.
        val started = generateSequence { shadowOf(host).nextStartedActivityForResult }.toList()
        // welcomes lives on the test instance, so it collects across all five flows, which lets
        // the later check show the welcome screen came only once.
        started.filter { it.requestCode == EvberiaPay.EVBERIA_WELCOME_ACTIVITY }.forEach { welcomes += it.intent.component!!.className }
        // single fails the test if the call launched no flow, or more than one, with
        // EVBERIA_REQUEST_CODE.
        val flow = started.single { it.requestCode == EvberiaPay.EVBERIA_REQUEST_CODE }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(flow.intent.component!!.className) as Class<Activity>, flow.intent).setup().get()
        // Runs tasks queued on the main looper while the screen was set up, so their effect on the
        // views is in place before they are checked.
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun eachEntryPointOpensItsFirstScreen() {
        useMainThreadCallbacks()
        EvberiaPay.init(ClientInformation("client", "secret"))
        EvberiaPay.setCellphoneNumber("0821234567")
        EvberiaPay.logout(RuntimeEnvironment.getApplication())
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).accessToken = "token"

        // Each lambda calls one entry point and is paired with a view id its screen must contain;
        // mapOf keeps this order, so pay runs first.
        val views = mapOf<(Activity) -> Unit, Int>(
            { a: Activity -> EvberiaPay.pay(a, "payment-1", EvberiaPay.EVBERIA_ENVIRONMENT_TEST) } to R.id.evberia_button_top_up,
            { a: Activity -> EvberiaPay.history(a, EvberiaPay.EVBERIA_ENVIRONMENT_TEST) } to R.id.evberia_proceed,
            { a: Activity -> EvberiaPay.statement(a, EvberiaPay.EVBERIA_ENVIRONMENT_TEST) } to R.id.evberia_transactions,
            { a: Activity -> EvberiaPay.scanToPay(a, EvberiaPay.EVBERIA_ENVIRONMENT_TEST) } to R.id.evberia_qr_camera,
            { a: Activity -> EvberiaPay.manageTokens(a, EvberiaPay.EVBERIA_ENVIRONMENT_TEST) } to R.id.evberia_tokens,
        )
        for ((call, view) in views) {
            val screen = start(call)
            // The screen's class name is the failure message, naming which flow lacked its view.
            assertNotNull(screen.javaClass.simpleName, screen.findViewById<View>(view))
        }

        // The welcome screens come once, on top of the first flow.
        assertEquals(listOf(WelcomeActivity::class.java.name), welcomes)

        // Without a token the flow asks for an OTP first; the number set on the SDK goes with it.
        EvberiaPay.logout(RuntimeEnvironment.getApplication())
        val pay = start { EvberiaPay.pay(it, "payment-1") }
        val otp = shadowOf(pay).nextStartedActivityForResult
        assertEquals(OTPActivity::class.java.name, otp.intent.component!!.className)
        // The number was set as 0821234567; the OTP screen must receive it with the leading 0
        // replaced by +27.
        assertEquals("+27821234567", otp.intent.getStringExtra("CELLPHONE_NUMBER"))
    }
}
