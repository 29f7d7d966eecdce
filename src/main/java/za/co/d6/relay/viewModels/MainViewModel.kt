package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.launch
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.data.network.ApiClient
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.User

/**
 * The signed-in user, the communities the main screen shows and the community it is narrowed to
 * (null for all).
 */
class MainViewModel(
    application: Application,
    private val spm: SharedPreferencesManager,
    private val apiClient: ApiClient
) : AndroidViewModel(application) {

    // Set (to null, all communities) from the start, so the lists observing it load at once
    val currentFilter = MutableLiveData<Community>(null)
    val user = MutableLiveData<User>()
    val communities = MediatorLiveData<List<Community>>().apply {
        addSource(user) { value = it.communities }
    }

    init {
        // The user stored at sign-in shows at once; getUser() brings it up to date
        Gson().fromJson(spm.getValueString(SharedPreferencesManager.USER), User::class.java)?.let { user.value = it }
    }

    fun getUser() {
        viewModelScope.launch {
            try {
                val me = apiClient.relayApi.getMe()
                spm.save(SharedPreferencesManager.USER, Gson().toJson(me))
                user.postValue(me)
            } catch (e: Exception) {
                // With no user known, the empty state shows the connection error and its retry
                if (communities.value == null) communities.postValue(listOf())
            }
        }
    }
}
