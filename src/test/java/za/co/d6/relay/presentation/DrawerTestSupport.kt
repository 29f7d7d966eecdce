package za.co.d6.relay.presentation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.gson.JsonObject
import java.time.Duration
import java.util.UUID
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import za.co.d6.relay.R
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.server.RelayServer
import za.co.d6.relay.startApp
import za.co.d6.relay.server.RelayState
import za.co.d6.relay.server.ServerUser

/** A user of the stand-in server, subscribed to the given communities and signed in on the device. */
fun signIn(vararg communities: JsonObject): ServerUser {
    state = RelayServer.shared().state
    val user = state.addUser("+27820000001", firstName = "Thandi", lastName = "Mokoena")
    communities.forEach { user.communityIds += UUID.fromString(it.get("id").asString) }
    val token = state.issueTokens(user)["accessToken"] as String
    GlobalContext.get().get<SharedPreferencesManager>().save(SharedPreferencesManager.ACCESS_TOKEN, token)
    return user
}

/** The stand-in server's state, emptied by signIn(). */
lateinit var state: RelayState

/** Starts the app, which opens on the signed-in part (whose start is the main screen) for a user signed in by signIn(). */
fun openDrawer(): AppActivity {
    val activity = startApp()
    idleUntil { activity.findViewById<View>(R.id.nav_host_drawer_fragment) != null }
    return activity
}

/** Opens the drawer from the toolbar's button and taps its item that shows the given text. */
fun AppActivity.chooseInDrawer(text: String) {
    findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
    slideDrawer()
    tapRow(text)
    slideDrawer()
}

/** Runs the drawer's slide to its end, as the frames a device draws would (Robolectric draws none). */
private fun AppActivity.slideDrawer() = repeat(50) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    findViewById<DrawerLayout>(R.id.drawer_layout).computeScroll()
}

fun idleUntil(condition: () -> Boolean) = za.co.d6.relay.idleUntil("the condition", condition = condition)

/** The texts the screen shows, in order. */
fun AppActivity.texts(): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(window.decorView)
    return texts
}

/** The fragment the drawer's graph shows now. */
fun AppActivity.drawerFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_app_fragment)!!.childFragmentManager.fragments[0]
        .childFragmentManager.findFragmentById(R.id.nav_host_drawer_fragment)!!.childFragmentManager.fragments[0]

fun AppActivity.drawerDestination(): Int? =
    Navigation.findNavController(this, R.id.nav_host_drawer_fragment).currentDestination?.id

/** Taps the list row (the nearest clickable parent) that shows the given text. */
fun AppActivity.tapRow(text: String) {
    fun find(view: View): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    var view: View = find(window.decorView) ?: throw AssertionError("no \"$text\" on screen: " + texts())
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun date(day: String): java.util.Date = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).parse(day)!!
