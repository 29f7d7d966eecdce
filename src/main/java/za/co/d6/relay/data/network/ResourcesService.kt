/*
 * Retrofit calls for listing and paging resources and for URLs that open a file viewer or an
 * authenticated website.
 */
package za.co.d6.relay.data.network

import java.util.UUID
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import za.co.d6.relay.domain.models.resources.ResourceResult

/**
 * Resources, file viewer and website calls of the relay back end.
 */
interface ResourcesService {

    /**
     * Null values leave their parameter out. Lists repeat the name once per element, as in
     * types=a&types=b, and an empty list adds nothing.
     */
    @GET("resources")
    suspend fun getResources(
        @Query("appId") appId: String,
        @Query("communityId") communityId: UUID?,
        @Query("types") resourceTypes: List<String>,
        @Query("channelIds") channelIds: List<UUID>?,
        @Query("categoryId") categoryId: UUID?,
        @Query("noticeId") noticeId: UUID?
    ): Response<ResourceResult>

    /**
     * Pages by token and direction alone, without the filters of getResources.
     */
    @GET("resources/more")
    suspend fun loadMoreResources(
        @Query("token") token: String,
        @Query("direction") direction: String
    ): Response<ResourceResult>

    @GET("files/{id}/viewer")
    suspend fun getFileViewerURL(@Path("id") id: UUID): Response<UrlResult>

    @POST("websites/{id}/auth")
    suspend fun authWebsite(@Path("id") id: UUID): Response<UrlResult>

    /**
     * getFileViewerURL and authWebsite both answer with this single url field.
     */
    data class UrlResult(val url: String)
}
