package za.co.d6.relay

import android.app.Application
import androidx.navigation.NavOptions
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import za.co.d6.relay.di.appModules

class RelayApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // A process that creates the application again (as each test does) starts Koin afresh
        stopKoin()
        startKoin {
            androidContext(this@RelayApplication)
            modules(appModules)
        }
    }

    companion object {
        /** The transition every screen change uses. */
        val navOptions: NavOptions = NavOptions.Builder()
            .setEnterAnim(android.R.anim.fade_in)
            .setExitAnim(android.R.anim.fade_out)
            .setPopEnterAnim(android.R.anim.fade_in)
            .setPopExitAnim(android.R.anim.fade_out)
            .build()
    }
}
