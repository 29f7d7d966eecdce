package za.co.d6.relay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import za.co.d6.relay.presentation.activities.AppActivity

private val started = mutableListOf<ActivityController<AppActivity>>()

/** Starts the launcher, as the system does. */
fun startApp(intent: Intent? = null): AppActivity =
    Robolectric.buildActivity(AppActivity::class.java, intent).also { started += it }.setup().get()

/** Ends the activities a test started, so their calls still under way end with them. */
fun closeApp() {
    started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    started.clear()
}

/** Runs the main looper (and so LiveData and navigation) until the condition holds. */
fun idleUntil(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

val AppActivity.appNav: NavController
    get() = Navigation.findNavController(this, R.id.nav_host_app_fragment)

fun AppActivity.onScreen(id: Int) = appNav.currentDestination?.id == id

fun AppActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun AppActivity.click(id: Int) {
    findViewById<View>(id).performClick()
}

fun AppActivity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()
