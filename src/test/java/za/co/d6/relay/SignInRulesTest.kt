/*
 * Checks the rules sign-in depends on, against RelayServer.shared() and the app's helpers. The
 * screen tests cover a rejected number's server message in a dialog, resuming the details step
 * after a restart, and signing in with staging debug OTPs. They drive AppActivity through
 * startApp, type and click, and wait on the main looper with idleUntil. The last two tests call
 * EnvModeHelper and ExceptionHelper directly with the application context to check how the app id
 * is chosen and how failures become text.
 */
package za.co.d6.relay

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.server.RelayServer
import za.co.d6.relay.utils.EnvModeHelper
import za.co.d6.relay.utils.ExceptionHelper
import java.io.IOException

/** The rules sign-in rests on: error paths, the persisted details step, app ids and messages. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    @After
    fun tearDown() = closeApp()

    private val server = RelayServer.shared()

    @Test
    fun rejectedNumberShowsTheServersMessage() {
        val activity = startApp()
        // A two-digit number is sent and refused. The server's wording must appear in an
        // AlertDialog, with the loader hidden again and the login screen kept.
        activity.type(R.id.edit_phone_number, "12")
        activity.click(R.id.button_next)
        idleUntil("error") { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("That mobile number is not valid.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
        assertTrue(activity.onScreen(R.id.loginFragment))
    }

    @Test
    fun restartBeforeNamesWereGivenAsksForThem() {
        server.state.addCommunity("Example Primary School")
        val user = server.state.addUser("+27841234567")
        // A saved access token plus USER_DETAILS_REQUIRED makes the app resume on the details
        // screen instead of sign-in. Once the names are sent, the flag is written back as false.
        val spm = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        spm.save(SharedPreferencesManager.ACCESS_TOKEN, server.state.issueTokens(user)["accessToken"] as String)
        spm.save(SharedPreferencesManager.USER_DETAILS_REQUIRED, true)

        val activity = startApp()
        idleUntil("user details") { activity.onScreen(R.id.userDetailsFragment) }
        activity.type(R.id.edit_first_name, "Ayanda")
        activity.type(R.id.edit_last_name, "Zulu")
        activity.click(R.id.button_next)
        // Checks that the server user received the names, not only that the screen moved on.
        idleUntil("names saved") { user.firstName == "Ayanda" }
        idleUntil("main screen") { activity.onScreen(R.id.drawerFragment) }
        assertEquals(false, spm.getValueBoolean(SharedPreferencesManager.USER_DETAILS_REQUIRED))
    }

    @Test
    fun debugOtpsSkipRegistration() {
        server.state.addUser("+27851234567", firstName = "Pieter", lastName = "Botha")
        val spm = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        // With ENV set to staging and DEBUG_OTPS on, the login screen shows text_debug.
        spm.save(SharedPreferencesManager.ENV, Globals.ENV_STAGING)
        spm.save(SharedPreferencesManager.DEBUG_OTPS, true)

        val activity = startApp()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_debug).visibility)
        // The number is typed without a country code. The app adds +27, which is also the key
        // under which the server keeps the code.
        activity.type(R.id.edit_phone_number, "851234567")
        activity.click(R.id.button_next)
        idleUntil("OTP screen") { activity.onScreen(R.id.OTPFragment) }
        activity.type(R.id.edit_otp, server.state.otps.getValue("+27851234567"))
        activity.click(R.id.button_next)
        idleUntil("main screen") { activity.onScreen(R.id.drawerFragment) }
        assertTrue(server.state.registrations.isNotEmpty())
        assertTrue(server.state.findUser("+27851234567")!!.communityIds.isEmpty())
    }

    @Test
    fun appIdFollowsTheMode() {
        val context = RuntimeEnvironment.getApplication()
        val spm = SharedPreferencesManager(context)
        val helper = EnvModeHelper(context)
        // Trace of getAppID: it is "relay" by default, and still "relay" in custom mode until
        // CUSTOM_APP_ID is saved. After that it is "school-42". Switching to sales mode gives
        // "relay-sales" even with the custom id still saved.
        assertEquals("relay", helper.getAppID())
        spm.save(SharedPreferencesManager.MODE, Globals.MODE_CUSTOM)
        assertEquals("relay", helper.getAppID())
        spm.save(SharedPreferencesManager.CUSTOM_APP_ID, "school-42")
        assertEquals("school-42", helper.getAppID())
        spm.save(SharedPreferencesManager.MODE, Globals.MODE_SALES)
        assertEquals("relay-sales", helper.getAppID())
    }

    @Test
    fun failuresBecomeMessages() {
        val context = RuntimeEnvironment.getApplication()
        // Builds a Retrofit HttpException for a 400 response whose error body is the given string.
        fun http(body: String) = HttpException(Response.error<Unit>(400, body.toResponseBody()))
        // A JSON body's "message" is returned as it stands, and a body that is not JSON falls back
        // to error_general. An IOException gives error_connection.
        assertEquals("The code is not correct.", ExceptionHelper.handle(context, http("{\"message\":\"The code is not correct.\"}")))
        assertEquals(context.getString(R.string.error_general), ExceptionHelper.handle(context, http("<html>")))
        assertEquals(context.getString(R.string.error_connection), ExceptionHelper.handle(context, IOException("refused")))
    }
}
