/*
 * Holds the signed-in user for the profile screen, starting from the JSON copy kept in shared
 * preferences. register() then replaces both that copy and the live value with the server's
 * answer. Observers of user may therefore see two values: the stored one first, then the fresh
 * one.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.launch
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.domain.models.User
import za.co.d6.relay.domain.models.input.RegisterIn
import za.co.d6.relay.utils.EnvModeHelper
import za.co.d6.relay.utils.VersionHelper

/** The signed-in user as the profile shows it. */
class ProfileViewModel(
    application: Application,
    private val spm: SharedPreferencesManager,
    private val apiClient: ApiClient
) : AndroidViewModel(application) {

    val user = MutableLiveData<User>()

    init {
        // Gson gives null when nothing is stored or the JSON is empty; user then has no value
        // until register() posts one.
        Gson().fromJson(spm.getValueString(SharedPreferencesManager.USER), User::class.java)?.let { user.value = it }
    }

    /** Registers the app for the user again, which answers with the user as the server now has it. */
    fun register() {
        viewModelScope.launch {
            try {
                val context = getApplication<Application>()
                val me = apiClient.relayApi.register(
                    RegisterIn(
                        EnvModeHelper(context).getAppID(), "Android",
                        VersionHelper.getAppVersion(context)
                    )
                )
                // The stored copy is written before posting, so a later instance starts from this
                // answer. On any failure neither the preferences nor the live value change, and
                // the error is only printed.
                spm.save(SharedPreferencesManager.USER, Gson().toJson(me))
                user.postValue(me)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
