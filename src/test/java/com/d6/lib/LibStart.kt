package com.d6.lib

import com.d6.lib.server.LibServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import za.co.d6.relay.dumpScreen

/** The older library's start command: the stand-in back end publishes a feed, MainActivity downloads and shows it; prints the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = D6CommunicatorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibStart {

    @Test
    fun start() {
        val server = LibServer().start()
        try {
            server.publishFeed()
            val texts = dumpScreen(startLiveFeed(), "lib-start")
            assertTrue(texts.contains("Sports day results"))
        } finally {
            server.stop()
        }
    }
}
