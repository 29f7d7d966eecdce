/*
 * Drives the hidden environment switch on the sign-in screen. It opens the dialog, picks staging
 * and lab, and confirms. It then checks that the environment, mode and derived app id are saved,
 * and that AppActivity is relaunched showing the new label. closeApp runs after the test.
 */
package za.co.d6.relay

import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.activities.AppActivity

/** The hidden switch on the sign-in screen changes environment and mode and relaunches. */
@RunWith(RobolectricTestRunner::class)
class EnvModeTest {

    @After
    fun tearDown() = closeApp()

    @Test
    fun switchSavesAndRelaunches() {
        val activity = startApp()
        // With the default environment and mode, the label is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.text_mode_env).visibility)

        activity.click(R.id.button_env)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioButton>(R.id.radio_staging)!!.performClick()
        dialog.findViewById<RadioButton>(R.id.radio_lab)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The relaunch finishes this activity, so the test waits for that before checking what was
        // saved.
        idleUntil("relaunch") { activity.isFinishing }

        val spm = SharedPreferencesManager(activity)
        assertEquals("staging", spm.getValueString(SharedPreferencesManager.ENV))
        assertEquals("lab", spm.getValueString(SharedPreferencesManager.MODE))
        // The app id follows the mode: lab gives "relay-lab".
        assertEquals("relay-lab", spm.getValueString(SharedPreferencesManager.APP_ID))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, next.component!!.className)

        // Started from the recorded intent, the new activity reads the saved preferences.
        val relaunched = startApp(next)
        // The label shows the environment, then the mode, both in capitals.
        assertEquals("STAGING · LAB", relaunched.textOf(R.id.text_mode_env))
        assertTrue(relaunched.findViewById<View>(R.id.text_mode_env).visibility == View.VISIBLE)
    }
}
