/*
 * Checks how EvberiaApiHandler turns Retrofit responses into Resource values on a LiveData. Error
 * codes map to a status or an error type. A 400 body's error field becomes the message, and any
 * other body falls back to a string resource. A success with no body is reported as an error
 * instead of being passed on.
 */
package za.co.evberia.paysdk.presentation.repositories

import androidx.lifecycle.MutableLiveData
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.utils.ErrorUtils

@RunWith(RobolectricTestRunner::class)
class EvberiaApiHandlerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val handler = EvberiaApiHandler(context)

    /**
     * Wraps code and body in an error response and requires handleHttpError to return true,
     * meaning it handled the response. It then returns the value left on the LiveData.
     */
    private fun fail(code: Int, body: String): Resource<String>? {
        val liveData = MutableLiveData<Resource<String>>()
        assertTrue(handler.handleHttpError(Response.error<String>(code, body.toResponseBody()), liveData))
        return liveData.value
    }

    @Test
    fun mapsStatusCodesToStates() {
        assertEquals(Resource.Status.UNAUTHORIZED, fail(401, "")!!.status)
        assertTrue(fail(503, "")!!.error is ErrorUtils.ServerError)
        // For a successful response, handleHttpError must return false, leaving the response to
        // the caller.
        assertFalse(handler.handleHttpError(Response.success("ok"), MutableLiveData<Resource<String>>()))
    }

    @Test
    fun showsTheServersReasonForABadRequestOrTheGenericOne() {
        assertEquals("Insufficient funds", fail(400, """{"error":"Insufficient funds"}""")!!.error!!.message)
        val generic = context.getString(R.string.evberia_message_bad_request_error)
        assertEquals(generic, fail(400, "")!!.error!!.message)
        // A 404 with an HTML body, which is not JSON, also gets the generic bad-request message.
        assertEquals(generic, fail(404, "<html>Not found</html>")!!.error!!.message)
    }

    @Test
    fun treatsAnEmptySuccessAsAnInvalidResponse() {
        val liveData = MutableLiveData<Resource<String>>()
        // The success lambda throws, so the test fails if handleHttp hands a null body on.
        handler.handleHttp(Response.success<String>(null), liveData) { throw AssertionError("no body to hand on") }
        assertTrue(liveData.value!!.error is ErrorUtils.InvalidResponseError)
    }
}
