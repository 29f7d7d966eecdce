/*
 * Declares the token endpoints: listing, creating, updating the holder, enabling or disabling by
 * id, checking whether a number is in use, and uploading an image. No builder is here, so the base
 * URL and any auth header come from whichever Retrofit is used to instantiate it.
 */
package za.co.evberia.paysdk.data.services

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.models.TokenCheck
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.models.UploadResponse

interface TokenClient {

    @POST("/v1/app/token/disable")
    fun blockToken(@Query("tokenid") tokenId : String): Call<Token>

    @POST("/v1/app/token/create")
    fun createToken(@Body createToken: CreateToken): Call<Token>

    @GET("/v1/app/token")
    fun getTokens() : Call<List<Token>>

    @GET("/v1/app/token/number")
    fun isTokenUsed(@Query("tokennumber") tokenNumber : String) : Call<TokenCheck>

    @POST("/v1/app/token/enable")
    fun unblockToken(@Query("tokenid") tokenId : String): Call<Token>

    @POST("/v1/app/token/update")
    fun updateTokenHolder(@Body updateToken: UpdateToken): Call<Token>

    @Multipart
    @POST("/v1/app/token/image")
    fun upload(@Part file: MultipartBody.Part): Call<UploadResponse>
}
