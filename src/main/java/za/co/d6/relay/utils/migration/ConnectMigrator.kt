/*
 * Reads credentials left by an older connect store and turns them into a ConnectMigrationIn
 * payload. doesExist checks that the old preferences file is on disk, and shouldMigrate requires a
 * non-empty stored access token. prepare shows the setup bottom sheet on the hosting AppActivity,
 * and getMigrationPayload copies the stored tokens and app identifiers. cleanUp removes those four
 * keys. getMigrationPayload must run before cleanUp, because afterwards it would see only the
 * defaults.
 */
package za.co.d6.relay.utils.migration

import android.content.Context
import android.content.SharedPreferences

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.File

import za.co.d6.relay.data.utils.Globals
import za.co.d6.relay.domain.models.input.ConnectMigrationIn
import za.co.d6.relay.presentation.activities.AppActivity
import za.co.d6.relay.presentation.fragments.onboarding.comms.SetupFragment
import za.co.d6.relay.utils.EnvModeHelper

class ConnectMigrator(val context: Context) : Migrator() {

    val CONNECT_ACCESS_TOKEN = "ACCESS_TOKEN"
    val CONNECT_REFRESH_TOKEN = "REFRESH_TOKEN"
    val CONNECT_APP_UUID = "APP_UUID"
    val CONNECT_APP_ID = "APP_ID"

    override fun getSettings(): SharedPreferences {
        return context.getSharedPreferences(Globals.MIGRATION_TYPE_CONNECT, Context.MODE_PRIVATE)
    }

    override fun doesExist(): Boolean {
        var name = context.applicationContext.packageName
        var path = "/data/data/$name/shared_prefs/d6Connect.xml"
        val f = File(path)
        return f.exists()
    }

    override fun shouldMigrate(): Boolean {
        val pre = getSettings()
        // Only the access token decides, so a missing refresh token, UUID or app id still lets
        // migration proceed.
        return !pre.getString(CONNECT_ACCESS_TOKEN, "").isNullOrEmpty()
    }

    override fun prepare(): BottomSheetDialogFragment {
        val setupFragment = SetupFragment()
        setupFragment.show(
            (context as AppActivity).supportFragmentManager,
            "SETUP_CONNECT_FRAGMENT"
        )
        return setupFragment
    }

    override fun cleanUp() {
        val editor = getSettings().edit()
        editor.remove(CONNECT_ACCESS_TOKEN)
        editor.remove(CONNECT_REFRESH_TOKEN)
        editor.remove(CONNECT_APP_UUID)
        editor.remove(CONNECT_APP_ID)
        // All four removals are written together by this single asynchronous apply.
        editor.apply()
    }

    override fun getMigrationPayload(): Any {
        // Missing strings fall back to empty strings and a missing app id falls back to -1, so the
        // payload holds no nulls.
        return ConnectMigrationIn(
            appID = EnvModeHelper(context).getAppID(),
            appVersion = "9999.0.0",
            refreshingToken = getSettings().getString(CONNECT_REFRESH_TOKEN, "") ?: "",
            appId = getSettings().getInt(CONNECT_APP_ID, -1),
            appUUID = getSettings().getString(CONNECT_APP_UUID, "") ?: "",
            active = true,
            authenticationToken = getSettings().getString(CONNECT_ACCESS_TOKEN, "") ?: "",
            appPlatform = "Android"
        )
    }

    override fun getType(): String {
        return Globals.MIGRATION_TYPE_CONNECT
    }
}
