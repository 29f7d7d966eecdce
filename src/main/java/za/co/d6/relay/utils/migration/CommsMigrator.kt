/*
 * Detects leftover sign-in tokens from an older communications store and clears them, as one
 * Migrator implementation. doesExist checks that the old preferences file is on disk, and
 * shouldMigrate requires a non-empty access token in the preferences named by the comms migration
 * type. prepare shows a setup bottom sheet, and cleanUp deletes the three token keys. prepare
 * casts the context to AppActivity to reach its fragment manager, so the migrator must be built
 * with that activity.
 */
package za.co.d6.relay.utils.migration

import android.content.Context
import android.content.SharedPreferences

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.onboarding.comms.SetupFragment

class CommsMigrator(val context: Context) : Migrator(), KoinComponent {

    val RELAY_SSO_ACCESS_TOKEN = "RELAY_SSO_ACCESS_TOKEN"
    val RELAY_SSO_REFRESH_TOKEN = "RELAY_SSO_REFRESH_TOKEN"
    val RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT = "RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT"

    private val spm: SharedPreferencesManager = get()

    override fun getSettings(): SharedPreferences {
        return context.getSharedPreferences(Globals.MIGRATION_TYPE_COMMS, Context.MODE_PRIVATE)
    }

    override fun doesExist(): Boolean {
        var name = context.applicationContext.packageName
        // The path is built from the package name under /data/data, so this checks the raw file
        // rather than opening the preferences.
        var path = "/data/data/$name/shared_prefs/D6Communicator.xml"
        val f = File(path)
        return f.exists()
    }

    override fun shouldMigrate(): Boolean {
        val pre = getSettings()
        // A missing key gives the empty default, so an absent token and an empty one both mean no
        // migration.
        return !pre.getString(RELAY_SSO_ACCESS_TOKEN, "").isNullOrEmpty()
    }

    override fun prepare(): BottomSheetDialogFragment {
        val setupFragment = SetupFragment()
        setupFragment.show(
            (context as AppActivity).supportFragmentManager,
            "SETUP_COMMS_FRAGMENT"
        )
        return setupFragment
    }

    override fun cleanUp() {
        val editor = getSettings().edit()
        editor.remove(RELAY_SSO_ACCESS_TOKEN).apply()
        editor.remove(RELAY_SSO_REFRESH_TOKEN).apply()
        editor.remove(RELAY_SSO_ACCESS_TOKEN_EXPIRES_AT).apply()
    }

    override fun getType(): String {
        return Globals.MIGRATION_TYPE_COMMS
    }

    /**
     * This type returns no payload, so callers receive null.
     */
    override fun getMigrationPayload(): Any? {
        return null
    }
}
