/*
 * Drives the profile screen reached from the drawer: changing the phone number through the number
 * and OTP screens, the errors that leave the number as it was, and the language sheet. openProfile
 * waits for the signed-in user to be loaded before navigating. The phone tests then step through
 * destinations read with drawerDestination, take the one-time code from state.otps, and check the
 * user record and the user stored in SharedPreferencesManager. The language test reads the choice
 * back from AppCompatDelegate's application locales and from the stored APP_LANGUAGE.
 */
package za.co.d6.relay.presentation

import android.app.Dialog
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import za.co.d6.relay.R
import za.co.d6.relay.click
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.dumpScreen
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.textOf
import za.co.d6.relay.type

/** Change the phone number with an OTP; change the app's language; both from the profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    /**
     * Returns the activity once the profile shows the signed-in user's full name.
     */
    private fun openProfile(): AppActivity {
        val activity = openDrawer()
        // As a user would, opens the profile once the main screen has loaded (and stored) the user
        idleUntil { SharedPreferencesManager(activity).getValueString(SharedPreferencesManager.USER).contains("Mokoena") }
        activity.chooseInDrawer("Profile")
        // Waits for the name, since the profile fills in after the destination is opened.
        idleUntil { activity.texts().contains("Thandi Mokoena") }
        return activity
    }

    /**
     * Message text of the most recent dialog, read from the standard android.R.id.message view
     * that an AlertDialog puts its message in.
     */
    private fun latestDialogText(): String =
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun changesPhoneNumberWithOtp() {
        // signIn returns the user whose phoneNumber the last checks read, so they show whether the
        // change was made.
        val user = signIn()
        val activity = openProfile()
        assertTrue(activity.texts().contains("+27820000001"))

        activity.click(R.id.button_update_phone)
        idleUntil { activity.drawerDestination() == R.id.updatePhoneNumberFragment }
        // The number is typed without its country code; the prompt below shows +27 put in front,
        // giving +27831234567.
        activity.type(R.id.edit_phone_number, "831234567")
        activity.click(R.id.button_next)
        idleUntil { activity.drawerDestination() == R.id.updatePhoneOTPFragment }
        assertEquals("Enter the code we sent to +27831234567", activity.textOf(R.id.text_prompt))

        // Uses the code issued for the full number, which state.otps is keyed by.
        activity.type(R.id.edit_otp, state.otps.getValue("+27831234567"))
        activity.click(R.id.button_next)
        // Waits for both the profile destination and the new number, so the check cannot pass on
        // the old screen content.
        idleUntil { activity.drawerDestination() == R.id.profileFragment && activity.texts().contains("+27831234567") }
        dumpScreen(activity, "relay-profile")
        assertEquals("+27831234567", user.phoneNumber)
        assertEquals(1, state.registrations.size)
        // The stored user is updated as well, not only the screen.
        assertTrue(SharedPreferencesManager(activity).getValueString(SharedPreferencesManager.USER).contains("+27831234567"))
    }

    @Test
    fun invalidNumberOrWrongCodeLeavesTheNumber() {
        val user = signIn()
        val activity = openProfile()
        activity.click(R.id.button_update_phone)
        idleUntil { activity.drawerDestination() == R.id.updatePhoneNumberFragment }

        // Checked on the device: no code is sent
        activity.type(R.id.edit_phone_number, "12")
        activity.click(R.id.button_next)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Check the country code and the number, then try again.", latestDialogText())
        assertTrue(state.otps.isEmpty())
        // Dismissed so the later wait for a showing dialog needs a new one and does not pass at
        // once on this one.
        ShadowDialog.getLatestDialog().dismiss()

        activity.type(R.id.edit_phone_number, "831234567")
        activity.click(R.id.button_next)
        idleUntil { activity.drawerDestination() == R.id.updatePhoneOTPFragment }
        val otp = state.otps.getValue("+27831234567")
        // Types whichever of the two codes differs from the one issued, so the code is wrong
        // whatever it was: if it was 111111, 222222 is sent.
        activity.type(R.id.edit_otp, if (otp == "111111") "222222" else "111111")
        activity.click(R.id.button_next)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("The code is not correct.", latestDialogText())
        // The wrong code keeps the user on the OTP screen and leaves the original number in place.
        assertEquals(R.id.updatePhoneOTPFragment, activity.drawerDestination())
        assertEquals("+27820000001", user.phoneNumber)
    }

    @Test
    fun changesLanguage() {
        signIn()
        val activity = openProfile()
        // Looks the sheet up each time by its tag in the drawer fragment's child manager, so it
        // gives null once dismissed and the new sheet when reopened.
        fun languageSheet(): DialogFragment? = activity.drawerFragment().childFragmentManager
            .findFragmentByTag("language") as DialogFragment?
        fun options() = languageSheet()!!.requireView().findViewById<RadioGroup>(R.id.radio_group_lang).let { group ->
            (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        }

        activity.click(R.id.button_language)
        idleUntil { languageSheet()?.view != null }
        assertEquals(listOf("System default", "English", "Afrikaans", "IsiZulu"), options().map { it.text.toString() })
        // With no language chosen yet, system default starts checked.
        assertTrue(options()[0].isChecked)

        // Checks Afrikaans and confirms it with the done button.
        options()[2].isChecked = true
        languageSheet()!!.requireView().findViewById<TextView>(R.id.button_done).performClick()
        idleUntil { languageSheet() == null }
        // The choice is applied as the app locale and stored, both as the tag af.
        assertEquals("af", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("af", SharedPreferencesManager(activity).getValueString(SharedPreferencesManager.APP_LANGUAGE))

        // Chosen again: the sheet shows the app's language; system default clears it
        activity.click(R.id.button_language)
        idleUntil { languageSheet()?.view != null }
        assertTrue(options()[2].isChecked)
        options()[0].isChecked = true
        languageSheet()!!.requireView().findViewById<TextView>(R.id.button_done).performClick()
        idleUntil { languageSheet() == null }
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        // Reads the raw preferences with a null default, so the check is that the key is removed,
        // not set to something blank.
        assertNull(SharedPreferencesManager(activity).sharedPref.getString(SharedPreferencesManager.APP_LANGUAGE, null))
    }
}
