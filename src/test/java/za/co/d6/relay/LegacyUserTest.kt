/*
 * Seeds the legacy "D6Communicator" preferences with tokens issued by RelayServer, starts the app
 * and checks that it carries the sign-in over. The app may show the migration video, refresh a
 * revoked token or ask for a missing name, and it moves the token into SharedPreferencesManager.
 * Each test first creates its user and tokens in the shared server state, then writes them with
 * legacyPrefs, and only then calls startApp. That order matters because the legacy file must
 * already hold the keys when the launcher starts.
 */
package za.co.d6.relay

import android.content.Context
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.server.RelayServer

/** A user signed in to the legacy app is carried over without signing in again. */
@RunWith(RobolectricTestRunner::class)
class LegacyUserTest {

    /**
     * closeApp pauses, stops and destroys each activity startApp created that is not yet
     * destroyed, so one test's screens do not linger into the next.
     */
    @After
    fun tearDown() = closeApp()

    private val server = RelayServer.shared()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * commit() writes synchronously, so the keys are in the file before startApp runs. An empty
     * lastName is what sends legacyUserWithoutNameGivesIt down the name-check path.
     */
    private fun legacyPrefs(accessToken: String, refreshToken: String, lastName: String = "Dlamini") =
        context.getSharedPreferences("D6Communicator", Context.MODE_PRIVATE).edit()
            .putString("RELAY_SSO_ACCESS_TOKEN", accessToken)
            .putString("RELAY_SSO_REFRESH_TOKEN", refreshToken)
            .putLong("RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT", 1_900_000_000_000)
            .putString("USER_FIRST_NAME", "Lerato")
            .putString("USER_LAST_NAME", lastName)
            .putString("INSTALLATION_ID", "legacy-installation-1")
            .commit()

    @Test
    fun legacyUserIsCarriedOver() {
        val user = server.state.addUser("+27831112222")
        val tokens = server.state.issueTokens(user)
        legacyPrefs(tokens["accessToken"] as String, tokens["refreshToken"] as String)
        server.state.migrationVideoUrl = "https://videos.example.org/welcome.mp4"

        val activity = startApp()
        idleUntil("migration video") { activity.onScreen(R.id.migrationVideoFragment) }
        // Waits for the video view itself, not only the screen, so the check covers the URL set on
        // the server above.
        idleUntil("video shown") { activity.findViewById<View>(R.id.video_view).visibility == View.VISIBLE }
        activity.click(R.id.button_next)
        idleUntil("main screen") { activity.onScreen(R.id.drawerFragment) }

        // addUser was given only a number, so these names can only have come from the legacy file
        // through the migration.
        assertEquals("Lerato Dlamini", "${user.firstName} ${user.lastName}")
        // single() fails unless exactly one migration was recorded. Its body's type names the
        // legacy file it came from.
        assertEquals("D6Communicator", server.state.migrations.single().second.get("type").asString)
        assertEquals(1, server.state.registrations.size)
        assertTrue(server.state.installations.any { it.second.get("installationId").asString == "legacy-installation-1" })
        val spm = SharedPreferencesManager(activity)
        assertEquals(tokens["accessToken"], spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN))
        // After migration the legacy access token key is gone, no setup fragment is left, and
        // SHOW_MIGRATION_VIDEO reads false even though true is passed as the default, so false
        // must have been written.
        assertFalse(context.getSharedPreferences("D6Communicator", Context.MODE_PRIVATE).contains("RELAY_SSO_ACCESS_TOKEN"))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SETUP_FRAGMENT") == null)
        assertFalse(spm.getValueBoolean(SharedPreferencesManager.SHOW_MIGRATION_VIDEO, true))
    }

    @Test
    fun expiredLegacyTokenIsRefreshed() {
        val user = server.state.addUser("+27831113333")
        val tokens = server.state.issueTokens(user)
        // With the access token revoked, only the refresh token still works. The migration still
        // lands once and the first name still comes from the legacy file.
        server.state.revokeAccessToken(tokens["accessToken"] as String)
        legacyPrefs(tokens["accessToken"] as String, tokens["refreshToken"] as String)

        val activity = startApp()
        idleUntil("migration video") { activity.onScreen(R.id.migrationVideoFragment) }
        assertEquals("Lerato", user.firstName)
        assertEquals(1, server.state.migrations.size)
    }

    @Test
    fun legacyUserWithoutNameGivesIt() {
        val user = server.state.addUser("+27831114444")
        val tokens = server.state.issueTokens(user)
        // An empty last name makes the app stop on the details screen with the first name filled
        // in. The migration count is checked only after the last name is submitted.
        legacyPrefs(tokens["accessToken"] as String, tokens["refreshToken"] as String, lastName = "")

        val activity = startApp()
        idleUntil("user details") { activity.onScreen(R.id.userDetailsFragment) }
        assertEquals("Welcome back! Check your name", activity.textOf(R.id.text_heading))
        assertEquals("Lerato", activity.textOf(R.id.edit_first_name))
        activity.type(R.id.edit_last_name, "Khumalo")
        activity.click(R.id.button_next)
        idleUntil("migration video") { activity.onScreen(R.id.migrationVideoFragment) }
        assertEquals("Khumalo", user.lastName)
        assertEquals(1, server.state.migrations.size)
    }
}
