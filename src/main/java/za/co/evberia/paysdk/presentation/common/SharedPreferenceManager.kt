/*
 * Keeps the SDK's small persisted state, an access token, a cellphone number and two shown-flags,
 * in one private SharedPreferences file. Each property reads the file on every get and writes it
 * with apply on every set. getInstance lazily creates the single shared instance, and clear wipes
 * every key at once.
 */
package za.co.evberia.paysdk.presentation.common

import android.content.Context
import android.content.SharedPreferences

/**
 * Singleton class for managing shared preferences.
 *
 * @param context The application context.
 */
internal class SharedPreferenceManager private constructor(context: Context) {
    private val settings: SharedPreferences = context.getSharedPreferences(Name, Context.MODE_PRIVATE)

    companion object {

        private const val Name = "PAY_SDK"
        private const val ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val CELLPHONE_NUMBER = "CELLPHONE_NUMBER"
        private const val PAYMENT_AUTHORIZED_HINT = "PAYMENT_AUTHORIZED_HINT"
        // The saved key is the string value, not the constant's name, so changing the string would
        // leave values already stored unreadable.
        private const val SHOWN_WELCOME = "SHOW_WELCOME"

        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the first check from each creating one. The first caller's
        // context is the one kept.
        fun getInstance(context: Context): SharedPreferenceManager {
            if (!::instance.isInitialized) {
                synchronized(SharedPreferenceManager::class.java) {
                    if (!::instance.isInitialized)
                        instance = SharedPreferenceManager(context)
                }
            }

            return instance
        }

        // lateinit, so reading it before it is set would throw; getInstance reads it only after
        // the initialization check.
        private lateinit var instance: SharedPreferenceManager
    }

    /**
     * Sets whether the payment authorization hint has been shown.
     */
    var paymentAuthorizedHint: Boolean
        get() = settings.getBoolean(PAYMENT_AUTHORIZED_HINT, false)
        set(value) {
            // apply updates the in-memory copy at once and writes to disk in the background, so
            // the next get already sees the new value.
            settings.edit().putBoolean(PAYMENT_AUTHORIZED_HINT, value).apply()
        }

    /**
     * Sets whether the welcome message has been shown.
     */
    var shownWelcome: Boolean
        get() = settings.getBoolean(SHOWN_WELCOME, false)
        set(value) {
            settings.edit().putBoolean(SHOWN_WELCOME, value).apply()
        }

    /**
     * Sets the user's cellphone number.
     */
    var cellphoneNumber: String?
        get() = settings.getString(CELLPHONE_NUMBER, null)
        set(value) {
            // Passing null to putString removes the key, so the getter returns its null default
            // again.
            settings.edit().putString(CELLPHONE_NUMBER, value).apply()
        }

    /**
     * Sets the user's access token.
     */
    var accessToken: String?
        get() = settings.getString(ACCESS_TOKEN, null)
        set(value) {
            settings.edit().putString(ACCESS_TOKEN, value).apply()
        }

    fun clear() {
        // Removes every key, after which the flags read false and the strings read null through
        // their defaults.
        settings.edit().clear().apply()
    }
}
