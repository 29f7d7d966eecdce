// Stand-in for the EmTracker analytics tracker (em.app.tracker), which cannot be had here.
// It keeps the screens it was created for in memory and writes them to the log; nothing is sent.
package em.app.tracker

import android.content.Context
import android.util.Log

class EmTracker private constructor(val screen: String) {

    /** The tracker for this screen: marks the screen as viewed. */
    fun getTracker(): EmTracker {
        synchronized(viewed) { viewed += screen }
        Log.d("EmTracker", "screen $screen")
        return this
    }

    companion object {
        /** Every screen tracked since the process started, oldest first. */
        val viewed = mutableListOf<String>()

        @JvmStatic
        fun getInstance(context: Context?, site: String, appId: String, screen: String, key: String, debug: Boolean): EmTracker =
            EmTracker(screen)
    }
}
