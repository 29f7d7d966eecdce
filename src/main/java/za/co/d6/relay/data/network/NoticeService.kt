/*
 * Publishes a composed notice; callers read the status and the created Notice from the Response.
 */
package za.co.d6.relay.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import za.co.d6.relay.domain.models.Notice
import za.co.d6.relay.domain.models.input.NoticeIn

/** Publishing a composed notice. */
interface NoticeService {

    @POST("notices")
    suspend fun publishNotice(@Body body: NoticeIn): Response<Notice>
}
