package za.co.evberia.paysdk.presentation.repositories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import org.json.JSONException
import retrofit2.Response
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.retrieveErrorMessage
import za.co.evberia.paysdk.presentation.utils.ErrorUtils

class EvberiaApiHandler(private val context: Context) {
    /**
     * Checks if the HTTP response had an erroneous status code.
     *
     * @param response The response.
     * @param liveData The live data that receives the error state.
     * @param <X>      The response body type.
     * @param <Y>      The live data resource type.
     * @return True if it was unauthorized or we set the error state, false if success.
     */
    fun <X, Y> handleHttpError(response: Response<X>, liveData: MutableLiveData<Resource<Y>>): Boolean {
        // Order matters. 401 is tested before the 4xx range so it becomes unauthorized rather than
        // a bad request. Only a 2xx returns false, and every other code sets exactly one state on
        // liveData.
        val errorCode = response.code()
        //A special case; if it's a HTTP Unauthorized then we might be logged out.
        if (errorCode == 401) {
            liveData.value = Resource.unauthorized()
            return true
        } else if (errorCode !in 400..499) {
            if (errorCode in 500..599) {
                liveData.value = Resource.error(ErrorUtils.ServerError(context))
                return true
            } else if (!response.isSuccessful) {
                liveData.value = Resource.error(ErrorUtils.InvalidResponseError(context))
                return true
            }
        } else {
            //Handle 4xx client errors.
            val message: String? = try { response.errorBody()?.retrieveErrorMessage()?.ifEmpty { null } } catch (e: JSONException) { null }
            // Without a readable error body BadRequestError falls back to its generic message.
            liveData.value = Resource.error(ErrorUtils.BadRequestError(context, message))
            return true
        }

        //It's ok
        return false
    }

    /**
     * Just checks the HTTP code and passes the possibly empty body to the callback.
     *
     * @param response The response.
     * @param liveData The live data that receives the error state.
     * @param callback Called with the body when there was no error.
     */
    fun <X, Y> handleHttpNullableResponse(response: Response<X>, liveData: MutableLiveData<Resource<Y>>, callback: (X?) -> Unit) {
        if (handleHttpError(response, liveData)) return
        callback.invoke(response.body())
    }

    /**
     * Just checks the HTTP code and retrieves the body; an empty body is an invalid response.
     *
     * @param response The response.
     * @param liveData The live data that receives the error state.
     * @param callback Called with the body when there was no error.
     */
    fun <X, Y> handleHttp(response: Response<X>, liveData: MutableLiveData<Resource<Y>>, callback: (X) -> Unit) {
        if (handleHttpError(response, liveData)) return
        // Unlike handleHttpNullableResponse, a 2xx with no body is an invalid response, so
        // callback never receives null.
        if (response.body() == null) liveData.value = Resource.error(ErrorUtils.InvalidResponseError(context))
        else callback.invoke(response.body()!!)
    }
}
