/*
 * Asks the resources service for a file's online viewer URL in the view model's scope, then posts
 * either the URL or a message for the user. fileOpened starts as false.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.launch
import retrofit2.HttpException
import za.co.d6.relay.data.network.ResourcesService
import za.co.d6.relay.utils.ExceptionHelper

/**
 * State of one file being opened: whether it was handed off, and the online viewer's address.
 */
class FileOpenerViewModel(application: Application, private val service: ResourcesService) : AndroidViewModel(application) {

    val fileOpened = MutableLiveData(false)
    val viewerURL = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>()

    fun getFileComponentViewerURL(id: UUID) {
        viewModelScope.launch {
            val appContext = getApplication<Application>().baseContext
            try {
                val response = service.getFileViewerURL(id)
                val url = response.body()?.url
                // A successful response without a url counts as a failure: it is wrapped in an
                // HttpException so ExceptionHelper gives the server's message or the general
                // error.
                if (response.isSuccessful && url != null) viewerURL.postValue(url)
                else errorMessage.postValue(ExceptionHelper.handle(appContext, HttpException(response)))
            } catch (e: Exception) {
                // Network and other failures also become a message, so nothing is thrown from the
                // coroutine.
                errorMessage.postValue(ExceptionHelper.handle(appContext, e))
            }
        }
    }
}
