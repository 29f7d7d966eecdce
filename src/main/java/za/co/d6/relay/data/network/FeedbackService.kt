package za.co.d6.relay.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import za.co.d6.relay.domain.models.input.AppRatingIn

/** The user's rating of the app, with feedback when it is negative. */
interface FeedbackService {

    @POST("app/ratings")
    suspend fun submitAppRating(@Body body: AppRatingIn): Response<Unit>
}
