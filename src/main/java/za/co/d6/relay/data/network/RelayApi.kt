/*
 * The relay back end's calls for sign-in, the user's profile, installations, migration and
 * communities. Calls declared to return Response<…> hand back non-success statuses for the caller
 * to check instead of throwing. Calls returning a model throw retrofit2.HttpException on an error
 * status. ApiClient adds the saved bearer token to every call except connect, which brings its
 * own.
 */
package za.co.d6.relay.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import za.co.d6.relay.domain.models.Community
import za.co.d6.relay.domain.models.MigrationVideo
import za.co.d6.relay.domain.models.Token
import za.co.d6.relay.domain.models.User
import za.co.d6.relay.domain.models.input.InstallationIn
import za.co.d6.relay.domain.models.input.MigrationIn
import za.co.d6.relay.domain.models.input.OTPRequestIn
import za.co.d6.relay.domain.models.input.PushTokenMigrationIn
import za.co.d6.relay.domain.models.input.RegisterIn
import za.co.d6.relay.domain.models.input.TokenIn
import za.co.d6.relay.domain.models.input.UserDetailsIn
import java.util.UUID

/** The back end's calls. A call answered with an error status throws retrofit2.HttpException. */
interface RelayApi {

    /**
     * Only the status matters here; callers check Response.isSuccessful.
     */
    @POST("auth/otp")
    suspend fun requestOTP(@Body body: OTPRequestIn): Response<Unit>

    /**
     * Returns the Token body directly, so a rejected request throws rather than returning null.
     */
    @POST("auth/token")
    suspend fun token(@Body body: TokenIn): Token

    /** Checks a token issued to the legacy app; answers 401 when it is no longer valid. */
    @GET("auth/connect")
    suspend fun connect(@Header("Authorization") authorization: String): Response<Unit>

    @GET("me")
    suspend fun getMe(): User

    @PUT("me")
    suspend fun updateMe(@Body body: UserDetailsIn): User

    @POST("app/register")
    suspend fun register(@Body body: RegisterIn): User

    /**
     * Answers with a status only; the Unit body is discarded.
     */
    @POST("installations")
    suspend fun installation(@Body body: InstallationIn): Response<Unit>

    @POST("installations/migrate")
    suspend fun migratePushToken(@Body body: PushTokenMigrationIn): Response<Unit>

    @POST("migrations")
    suspend fun migrate(@Body body: MigrationIn): Response<Unit>

    @GET("migrations/video")
    suspend fun getMigrationVideo(): MigrationVideo

    /**
     * Retrofit leaves out null query parameters, so a search can use text, a location, both or
     * neither.
     */
    @GET("communities")
    suspend fun searchCommunities(
        @Query("search") search: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): List<Community>

    /**
     * The UUID fills the path through its toString form.
     */
    @POST("communities/{id}/pre-subscribe")
    suspend fun preSubscribeCommunity(@Path("id") communityId: UUID): Response<Unit>
}
