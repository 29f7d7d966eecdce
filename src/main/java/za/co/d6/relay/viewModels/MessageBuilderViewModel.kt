/*
 * Holds the components of the notice being composed, lets the composer add or replace them, and
 * publishes the list through the notice service. The publish call runs in the view model's scope
 * and posts either the new notice or a message for the user.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import za.co.d6.relay.data.network.NoticeService
import za.co.d6.relay.domain.models.Notice
import za.co.d6.relay.domain.models.components.compose.ComposeComponent
import za.co.d6.relay.domain.models.input.NoticeIn
import za.co.d6.relay.utils.ExceptionHelper

/**
 * The notice being composed: its components, the SMS cost of sending it (set by the composer) and
 * its publishing.
 */
class MessageBuilderViewModel(application: Application, private val service: NoticeService) : AndroidViewModel(application) {

    val components = MutableLiveData<ArrayList<ComposeComponent<*>>>(arrayListOf())
    val smsCost = MutableLiveData<String?>()
    val noticePublished = MutableLiveData<Notice?>()
    val errorMessage = MutableLiveData<String?>()

    /** Adds a component, or with update replaces the one with the same id. */
    fun addComponent(component: ComposeComponent<*>, update: Boolean) {
        // The current list is changed in place and then set back; LiveData notifies observers even
        // when handed the same instance.
        val list = components.value ?: arrayListOf()
        val index = list.indexOfFirst { it.id == component.id }
        // Replaces only with update set and a matching id; otherwise the component is appended, so
        // an update for an unknown id adds it and a non-update with a known id adds a duplicate.
        if (update && index >= 0) list[index] = component else list.add(component)
        // Uses setValue, so addComponent must be called on the main thread.
        components.value = list
    }

    fun publishNotice(sms: Boolean) {
        viewModelScope.launch {
            val appContext = getApplication<Application>().baseContext
            try {
                // The sms flag goes with the components in the request; a null list is sent as
                // empty.
                val response = service.publishNotice(NoticeIn(components.value ?: listOf(), sms))
                val notice = response.body()
                // A successful response with no body is treated as a failure and becomes a message
                // through ExceptionHelper.
                if (response.isSuccessful && notice != null) noticePublished.postValue(notice)
                else errorMessage.postValue(ExceptionHelper.handle(appContext, HttpException(response)))
            } catch (e: Exception) {
                errorMessage.postValue(ExceptionHelper.handle(appContext, e))
            }
        }
    }
}
