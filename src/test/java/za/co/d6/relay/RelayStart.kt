/*
 * Runs as a Robolectric test with native graphics so the launcher can be shown outside a device.
 * It adds one community, starts AppActivity, prints and saves its first screen through dumpScreen,
 * and checks that the screen asks for a mobile number.
 */
package za.co.d6.relay

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.server.RelayServer

/** The app's start command: the stand-in server, then the launcher; prints the first screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RelayStart {

    @Test
    fun start() {
        RelayServer.shared().state.addCommunity("Example Primary School")
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val texts = dumpScreen(activity, "relay-start")
        assertTrue(texts.contains("Enter your mobile number"))
    }
}
