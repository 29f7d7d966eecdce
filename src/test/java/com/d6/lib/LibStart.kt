package com.d6.lib

import android.os.Looper
import com.d6.lib.activities.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.dumpScreen
import java.time.Duration

/** The older library's start command: a cached feed, then MainActivity with the live feed; prints the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = D6CommunicatorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibStart {

    @Test
    fun start() {
        cacheFeed()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val texts = dumpScreen(activity, "lib-start")
        assertTrue(texts.contains("Sports day results"))
    }
}
