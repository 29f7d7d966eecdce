/*
 * Reads the response body once and returns its JSON value under key, or empty text when the body
 * is empty.
 */
package za.co.evberia.paysdk.logic.extensions

import okhttp3.ResponseBody
import org.json.JSONObject

fun ResponseBody.retrieveErrorMessage(key: String = "error"): String {
    val body = this.string()

    return if (body.isEmpty())
        ""
    else
        return JSONObject(body).getString(key)
}
