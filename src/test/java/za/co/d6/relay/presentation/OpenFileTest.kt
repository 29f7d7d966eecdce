/*
 * Checks how a tapped file is opened: by default it is downloaded and handed to an external app
 * through a chooser. A method sheet lets the user switch to the online viewer or to a download,
 * either always or just once. openFileList seeds a subscribed community with one PDF and opens the
 * main screen on it. Each test then drives OpenFileFragment and FileMethodFragment, found by their
 * fragment tags, and checks the started intents, the cached file and the method kept in
 * SharedPreferencesManager.
 */
package za.co.d6.relay.presentation

import android.content.Intent
import android.view.View
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import za.co.d6.relay.closeApp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.presentation.fragments.FileMethodFragment
import za.co.d6.relay.presentation.fragments.OpenFileFragment
import za.co.d6.relay.server.addResource

/**
 * The tall screen qualifier gives the list room, so the rows the tests look up by their text are
 * laid out without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class OpenFileTest {

    @After
    fun closeActivities() = closeApp()

    /**
     * The Robolectric shadow of the application records activities started from any context,
     * including the chooser the app starts.
     */
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Returns the activity showing the list and the id the server gave the file, which the online
     * viewer URL below is built from.
     */
    private fun openFileList(): Pair<za.co.d6.relay.presentation.activities.AppActivity, UUID> {
        signIn()
        val school = state.addCommunity("Example Primary School")
        // The community only lists once its id is among the signed-in user's communities, and this
        // must be set before openDrawer so the first load includes the file.
        state.users[0].communityIds += UUID.fromString(school.get("id").asString)
        // The 13 characters of "%PDF-1.4 list" are what the cached copy has to contain later.
        val file = state.addResource(school, "Reading list.pdf", date("2024-03-10"), "%PDF-1.4 list".toByteArray(), "application/pdf")
        val activity = openDrawer()
        idleUntil { activity.texts().contains("Reading list.pdf") }
        return activity to file.id
    }

    @Test
    fun fileOpensInAnAppThenAlwaysOnline() {
        val (activity, id) = openFileList()
        activity.tapRow("Reading list.pdf")
        // External app by default: downloaded over HTTP, then handed to the chosen app
        idleUntil { application.peekNextStartedActivity() != null }
        // peekNextStartedActivity only looks, while nextStartedActivity takes the intent off the
        // queue; the app starts a chooser, and the real view intent is wrapped in its
        // EXTRA_INTENT.
        val chooser = application.nextStartedActivity
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)
        // The content URI uses the fileopener path, with the space in the file name
        // percent-encoded as %20.
        assertEquals("content://za.co.d6.relay.fileopener/fileopener/Reading%20list.pdf", view.dataString)
        // The bytes fetched over HTTP are written to cacheDir/fileopener under the file's own
        // name.
        assertEquals("%PDF-1.4 list", File(activity.cacheDir, "fileopener/Reading list.pdf").readText())

        // Another method, always: the online viewer from now on
        (activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_FRAGMENT") as OpenFileFragment).binding.buttonMethod.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_METHOD_FRAGMENT")?.view != null }
        val method = activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_METHOD_FRAGMENT") as FileMethodFragment
        // Right after an external open, the method sheet hides the external choice and has the
        // online viewer preselected.
        assertEquals(View.GONE, method.binding.buttonMethodExternal.visibility)
        assertTrue(method.binding.buttonMethodOnline.isSelected)
        method.binding.buttonAlways.performClick()
        idleUntil { application.peekNextStartedActivity() != null }
        // Always opens the file's online view URL at once and keeps the online method in
        // preferences.
        assertEquals("http://127.0.0.1:8093/files/$id/view", application.nextStartedActivity.dataString)
        assertEquals(Globals.FILE_OPEN_METHOD_ONLINE,
            GlobalContext.get().get<SharedPreferencesManager>().getValueString(SharedPreferencesManager.FILE_OPEN_METHOD))
    }

    @Test
    fun justOnceOpensTheChosenMethodWithoutKeepingIt() {
        val (activity, _) = openFileList()
        // The method sheet is built by hand with the arguments it reads, so this test needs no
        // real file id or download.
        val method = FileMethodFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("id", UUID.randomUUID().toString()); putString("url", "http://127.0.0.1:8093/files/x/content")
                putString("mimeType", "application/pdf"); putString("fileName", "x.pdf"); putLong("bytes", 5)
            }
            show(activity.supportFragmentManager, "OPEN_FILE_METHOD_FRAGMENT")
        }
        idleUntil { method.view != null }
        // Picks download and confirms it with the just-once button.
        method.binding.buttonMethodDownload.performClick()
        method.binding.buttonOnce.performClick()
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_FRAGMENT") as OpenFileFragment?)?.view != null }
        val open = activity.supportFragmentManager.findFragmentByTag("OPEN_FILE_FRAGMENT") as OpenFileFragment
        // The open screen labels the chosen method as download, and the url argument is opened
        // exactly as given.
        assertEquals(activity.getString(R.string.download), open.binding.textMethod.text)
        assertEquals("http://127.0.0.1:8093/files/x/content", shadowOf(activity).nextStartedActivity.dataString)
        // The one-time choice is not kept in preferences.
        assertEquals("", GlobalContext.get().get<SharedPreferencesManager>().getValueString(SharedPreferencesManager.FILE_OPEN_METHOD))
    }
}
