package za.co.d6.relay.utils

import android.content.Context
import com.google.gson.JsonParser
import retrofit2.HttpException
import za.co.d6.relay.R
import java.io.IOException

/** Turns a failed call into the message the user sees. */
object ExceptionHelper {

    fun handle(context: Context, e: Exception): String? = when (e) {
        is HttpException -> serverMessage(e) ?: context.getString(R.string.error_general)
        is IOException -> context.getString(R.string.error_connection)
        else -> e.message ?: context.getString(R.string.error_general)
    }

    /** The "message" field of the error body, when the server sent one. */
    private fun serverMessage(e: HttpException): String? = try {
        val body = e.response()?.errorBody()?.string()
        JsonParser().parse(body).asJsonObject.get("message")?.asString
    } catch (ignored: Exception) {
        null
    }
}
