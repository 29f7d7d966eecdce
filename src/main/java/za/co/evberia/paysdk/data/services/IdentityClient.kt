/*
 * Declares the two account-service calls, a form-encoded token request and an anonymous OTP
 * registration, and builds the Retrofit they run on. The caller turns the Retrofit from create
 * into an IdentityClient with create(IdentityClient::class.java), then runs the returned Call
 * objects; no auth header is added here.
 */
package za.co.evberia.paysdk.data.services

import android.content.Context
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import za.co.evberia.paysdk.data.models.OAuthToken
import za.co.evberia.paysdk.data.models.Register
import za.co.evberia.paysdk.presentation.utils.StringUtils

interface IdentityClient {

    /**
     * The leading slash makes this path resolve from the host root, so any path part of the
     * account URL is dropped.
     */
    @FormUrlEncoded
    @POST("/connect/token")
    fun getToken(@Field("client_id") clientID: String,
                 @Field("client_secret") clientSecret: String,
                 @Field("grant_type") grantType: String,
                 @Field("username") username: String,
                 @Field("password") password: String,
                 @Field("scope") scope: String): Call<OAuthToken>

    @POST("/login/registerAnonymousOTP")
    fun postRegister(@Body register: Register): Call<Void>

    companion object {
        fun create(applicationContext: Context,
                   environment : Int) : Retrofit {

            val accountUrl = StringUtils.getAccountUrl(applicationContext, environment)

            return Retrofit.Builder()
                    .baseUrl(accountUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }
}
