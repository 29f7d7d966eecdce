/*
 * Sends a positive or negative app rating with an optional message. The outcome comes out through
 * two live values: ratingSubmitted turns true on an HTTP success, and otherwise errorMessage gets
 * text built by ExceptionHelper.
 */
package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import za.co.d6.relay.data.network.FeedbackService
import za.co.d6.relay.domain.models.input.AppRatingIn
import za.co.d6.relay.utils.ExceptionHelper

/** Sends the user's rating of the app; ratingSubmitted is set once the server has it. */
class RateAppViewModel(application: Application, private val service: FeedbackService) : AndroidViewModel(application) {

    val ratingSubmitted = MutableLiveData<Boolean?>()
    val errorMessage = MutableLiveData<String?>()

    fun submitAppRating(negative: Boolean, message: String?) {
        viewModelScope.launch {
            val appContext = getApplication<Application>().baseContext
            try {
                val response = service.submitAppRating(AppRatingIn(negative, message))
                // A non-2xx answer arrives as a response rather than an exception, so it is
                // wrapped in HttpException to share the thrown path's message handling.
                if (response.isSuccessful) ratingSubmitted.postValue(true)
                else errorMessage.postValue(ExceptionHelper.handle(appContext, HttpException(response)))
            } catch (e: Exception) {
                errorMessage.postValue(ExceptionHelper.handle(appContext, e))
            }
        }
    }
}
