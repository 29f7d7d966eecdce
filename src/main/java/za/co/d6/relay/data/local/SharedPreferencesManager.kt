/*
 * Typed save and read helpers over one private "RelaySettings" preferences file, keyed by the
 * companion constants. Each save opens its own editor and applies it. The change is visible in
 * memory at once, and the disk write happens in the background. Reading a key with another type
 * than it was saved with throws ClassCastException.
 */
package za.co.d6.relay.data.local

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings. Values are read back with the same key they were saved under; a missing
 * key gives the default.
 */
class SharedPreferencesManager(context: Context) {

    val sharedPref: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * apply() is used rather than commit(), so this never blocks on disk, and a read right after
     * it already sees the value.
     */
    fun save(key: String, value: String) = sharedPref.edit().putString(key, value).apply()

    fun save(key: String, value: Boolean) = sharedPref.edit().putBoolean(key, value).apply()

    fun save(key: String, value: Int) = sharedPref.edit().putInt(key, value).apply()

    fun save(key: String, value: Long) = sharedPref.edit().putLong(key, value).apply()

    /**
     * getString's result is nullable in Kotlin; the elvis operator turns null into the default, so
     * callers always get a String. A missing key gives "".
     */
    fun getValueString(key: String, defaultValue: String = ""): String =
        sharedPref.getString(key, defaultValue) ?: defaultValue

    fun getValueBoolean(key: String, defaultValue: Boolean = false): Boolean =
        sharedPref.getBoolean(key, defaultValue)

    fun getValueInt(key: String, defaultValue: Int = 0): Int = sharedPref.getInt(key, defaultValue)

    /**
     * A missing key gives 0L unless the caller passes another default.
     */
    fun getValueLong(key: String, defaultValue: Long = 0): Long = sharedPref.getLong(key, defaultValue)

    /**
     * After removal each getValue call gives its default, for example "" for ACCESS_TOKEN.
     */
    fun removeValue(key: String) = sharedPref.edit().remove(key).apply()

    companion object {
        const val PREFS_NAME = "RelaySettings"

        // All these keys share one file, so each name must stay unique whatever type is saved
        // under it.
        const val USER = "USER"
        const val FILE_OPEN_METHOD = "FILE_OPEN_METHOD"
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val EXPIRES_AT = "EXPIRES_AT"
        const val APP_ID = "APP_ID"
        const val CUSTOM_APP_ID = "CUSTOM_APP_ID"
        const val APP_LANGUAGE = "APP_LANGUAGE"
        const val INSTALLATION_ID = "INSTALLATION_ID"
        const val D6_COMMS_INSTALLATION_ID = "D6_COMMS_INSTALLATION_ID"
        const val DEBUG_OTPS = "DEBUG_OTPS"
        const val ENV = "ENV"
        const val MODE = "MODE"
        const val PUSH_POPUP_SHOWN_TIMES = "PUSH_POPUP_SHOWN_TIMES"
        const val SHOW_MIGRATION_VIDEO = "SHOW_MIGRATION_VIDEO"
        const val USER_DETAILS_REQUIRED = "USER_DETAILS_REQUIRED"
    }
}
