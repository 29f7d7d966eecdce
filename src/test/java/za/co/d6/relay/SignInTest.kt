/*
 * Drives AppActivity through whole sign-in journeys against RelayServer.shared(). One covers a new
 * phone user through an empty code, a wrong code and then names. Another covers a new user with no
 * community who searches for one and joins it, and others cover pressing back from that screen and
 * a known user signing in by e-mail. Each test seeds the server state before startApp and reads
 * the code the server stored under the full number or address. It then waits with idleUntil until
 * the expected navigation destination is current. newUserWithNoCommunity brings a user up to the
 * community suggestion screen for the tests that begin there.
 */
package za.co.d6.relay

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.tapRow
import za.co.d6.relay.presentation.texts
import za.co.d6.relay.server.RelayServer

/**
 * The launcher shows sign-in; sign in by phone (new user, names) and by e-mail; a new user
 * for whom no community is found searches one by name and joins it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @After
    fun tearDown() = closeApp()

    private val server = RelayServer.shared()

    @Test
    fun newUserSignsInByPhoneAndEntersName() {
        server.state.addCommunity("Example Primary School")
        val activity = startApp()
        assertTrue(activity.onScreen(R.id.loginFragment))

        // The number is typed without +27. Both the OTP prompt and the server's code key show the
        // prefixed form.
        activity.type(R.id.edit_phone_number, "821234567")
        activity.click(R.id.button_next)
        idleUntil("OTP screen") { activity.onScreen(R.id.OTPFragment) }
        assertEquals("Enter the code we sent to +27821234567", activity.textOf(R.id.text_prompt))

        // The check follows the click without idling, so the empty-code error must be set
        // synchronously.
        activity.click(R.id.button_next)
        assertEquals("Enter the code we sent you.", activity.textOf(R.id.text_error))
        val otp = server.state.otps.getValue("+27821234567")
        // Picks a code that differs from the real one: if the server issued 111111, 222222 is
        // typed, otherwise 111111.
        activity.type(R.id.edit_otp, if (otp == "111111") "222222" else "111111")
        activity.click(R.id.button_next)
        idleUntil("wrong code error") { activity.textOf(R.id.text_error) == "The code is not correct." }

        activity.type(R.id.edit_otp, otp)
        activity.click(R.id.button_next)
        idleUntil("user details") { activity.onScreen(R.id.userDetailsFragment) }
        assertEquals("You're new here!", activity.textOf(R.id.text_heading))
        // Next starts disabled before any name is typed.
        assertEquals(false, activity.findViewById<View>(R.id.button_next).isEnabled)

        activity.type(R.id.edit_first_name, "Thandi")
        activity.type(R.id.edit_last_name, "Mokoena")
        activity.click(R.id.button_next)
        idleUntil("signed in") { activity.onScreen(R.id.drawerFragment) }

        val user = server.state.findUser("+27821234567")!!
        assertEquals("Thandi Mokoena", "${user.firstName} ${user.lastName}")
        // With one community on the server, the new user ends up in it, and the user JSON saved in
        // preferences contains its name.
        assertEquals(1, user.communityIds.size)
        assertEquals(1, server.state.registrations.size)
        assertTrue(SharedPreferencesManager(activity).getValueString(SharedPreferencesManager.USER).contains("Example Primary School"))
    }

    /** A new user for whom no community is found, on the community suggestion screen. */
    private fun newUserWithNoCommunity(number: String): AppActivity {
        val activity = startApp()
        activity.type(R.id.edit_phone_number, number)
        activity.click(R.id.button_next)
        idleUntil("OTP screen") { activity.onScreen(R.id.OTPFragment) }
        activity.type(R.id.edit_otp, server.state.otps.getValue("+27$number"))
        activity.click(R.id.button_next)
        idleUntil("user details") { activity.onScreen(R.id.userDetailsFragment) }
        activity.type(R.id.edit_first_name, "Thandi")
        activity.type(R.id.edit_last_name, "Mokoena")
        activity.click(R.id.button_next)
        // No community exists for this user, so after the names the app opens the suggestion
        // screen rather than the main one.
        idleUntil("community suggestion") { activity.onScreen(R.id.communitySuggestionFragment) }
        return activity
    }

    @Test
    fun newUserFindsNoCommunitySearchesAndJoins() {
        val activity = newUserWithNoCommunity("821234568")
        assertEquals("No communities", activity.textOf(R.id.text_title))

        // Both communities are added after the suggestion screen opened, so only the search can
        // bring them up.
        server.state.addCommunity("Example High School")
        val school = server.state.addCommunity("Example Primary School")
        activity.type(R.id.edit_search, "primary")
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would.
        activity.findViewById<EditText>(R.id.edit_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("search result") { activity.texts().contains("Example Primary School") }
        // The query "primary" must match the primary school and not the high school.
        assertFalse(activity.texts().contains("Example High School"))
        activity.tapRow("Example Primary School")
        idleUntil("signed in") { activity.onScreen(R.id.drawerFragment) }
        // The user's only community is the one tapped, compared as id strings.
        assertEquals(listOf(school.get("id").asString), server.state.findUser("+27821234568")!!.communityIds.map { it.toString() })
    }

    @Test
    fun backToSignInStaysThere() {
        val activity = newUserWithNoCommunity("821234569")
        // Three back presses from the suggestion screen, each followed by one looper pass, since
        // idleUntil { true } idles once and returns. A short sleep and a final pass then let late
        // navigation settle before checking that the login screen is shown.
        repeat(3) {
            activity.onBackPressedDispatcher.onBackPressed()
            idleUntil("back") { true }
        }
        Thread.sleep(200)
        idleUntil("sign-in") { true }
        assertTrue(activity.onScreen(R.id.loginFragment))
    }

    @Test
    fun knownUserSignsInByEmail() {
        server.state.addCommunity("Example Primary School")
        server.state.addUser(null, "parent@example.org", "Sam", "Naidoo")
        val activity = startApp()

        // button_switch_method turns the prompt to e-mail, and the same edit_phone_number field
        // then takes the address.
        activity.click(R.id.button_switch_method)
        idleUntil("e-mail prompt") { activity.textOf(R.id.text_prompt) == "Enter your e-mail address" }
        activity.type(R.id.edit_phone_number, "parent@example.org")
        activity.click(R.id.button_next)
        idleUntil("OTP screen") { activity.onScreen(R.id.OTPFragment) }

        activity.type(R.id.edit_otp, server.state.otps.getValue("parent@example.org"))
        activity.click(R.id.button_next)
        idleUntil("signed in") { activity.onScreen(R.id.drawerFragment) }
        // The known user was added with no community and ends up in the single community on the
        // server.
        assertEquals(1, server.state.findUser("parent@example.org")!!.communityIds.size)
    }
}
