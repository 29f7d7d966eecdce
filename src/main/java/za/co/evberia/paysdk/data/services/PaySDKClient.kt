/*
 * Declares the app's payment, wallet, top-up, card and history endpoints, and builds a Retrofit
 * whose every request carries a bearer token. create picks the base URL for the given environment,
 * wires an OkHttp client with an interceptor that reads the stored access token, and returns the
 * Retrofit; callers still call create(PaySDKClient::class.java) on it. Endpoints that act on an
 * existing payment take its id as a query parameter named paymentid.
 */
package za.co.evberia.paysdk.data.services

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import za.co.evberia.paysdk.data.models.GetHistory
import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.GetTransactions
import za.co.evberia.paysdk.data.models.GetWallet
import za.co.evberia.paysdk.data.models.InstantEftTransaction
import za.co.evberia.paysdk.data.models.Merchant
import za.co.evberia.paysdk.data.models.NewPayment
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.PaymentWithCard
import za.co.evberia.paysdk.data.models.PostPayment
import za.co.evberia.paysdk.data.models.TokenWithPayments
import za.co.evberia.paysdk.data.models.TopUpFee
import za.co.evberia.paysdk.data.models.TopupWithCard
import za.co.evberia.paysdk.data.models.TopupWithInstantEft
import za.co.evberia.paysdk.presentation.common.SharedPreferenceManager
import za.co.evberia.paysdk.presentation.utils.StringUtils

interface PaySDKClient {

    @POST("/v1/app/payment")
    fun createPayment(@Body newPayment: NewPayment): Call<Payment>

    @GET("/v1/app/merchant")
    fun getMerchant(@Query("merchantId") merchantID: String): Call<Merchant>

    /**
     * Shares the /v1/app path with getWallet; only the paymentid query and the parsed response
     * type differ.
     */
    @GET("/v1/app")
    fun getPayment(@Query("paymentid") paymentID: String): Call<PostPayment>

    @GET("/v1/app/payment/history")
    fun getPaymentHistory(): Call<GetHistory>

    @GET("/v1/app/token/payments")
    fun getTokenPayments(@Query("tokenId") tokenID: String): Call<TokenWithPayments>

    @GET("/v1/app/topup/fee")
    fun getTopUpFee(): Call<TopUpFee>

    @GET("/v1/app/topup/amounts")
    fun getTopupAmounts(): Call<GetTopupAmounts>

    @GET("/v1/app/transaction/history")
    fun getTransactionHistory(): Call<GetTransactions>

    @GET("/v1/app")
    fun getWallet(): Call<GetWallet>

    @POST("/v1/app/payment/authorize")
    fun postAuthorizePayment(@Query("paymentid") paymentID: String): Call<PostPayment>

    @POST("/v1/app/payment/execute")
    fun postExecutePayment(@Query("paymentid") paymentID: String): Call<PostPayment>

    @POST("/v1/app/payment/execute/card")
    fun postExecutePaymentWithCard(@Body paymentWithCard: PaymentWithCard): Call<PostPayment>

    /**
     * The reply is parsed as GetWallet, the same type getWallet returns.
     */
    @POST("/v1/app/card/remove")
    fun postRemoveCard(): Call<GetWallet>

    @POST("/v1/app/topup/card")
    fun postTopupWithCard(@Body topupWithCard: TopupWithCard): Call<PostPayment>

    @POST("/v1/app/topup/instant")
    fun postTopupWithInstantEft(@Body topupWithInstantEft: TopupWithInstantEft): Call<InstantEftTransaction>

    companion object {
        // environment is passed to StringUtils.getSdkUrl unchanged, and that call decides what
        // each value maps to.
        fun create(applicationContext : Context,
                   environment : Int): Retrofit {

            val sdkUrl = StringUtils.getSdkUrl(applicationContext, environment)

            val httpClientBuilder = OkHttpClient.Builder()

            // The interceptor runs on each request, so the token is read from preferences at send
            // time and a token saved after create still applies.
            httpClientBuilder.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val token = String.format("Bearer %s", SharedPreferenceManager.getInstance(applicationContext).accessToken)
                    // addHeader appends rather than replaces, so a request that already has an
                    // Authorization header would carry two.
                    val authenticatedRequest = request.newBuilder()
                            .addHeader("Authorization", token)
                            .build()
                    return chain.proceed(authenticatedRequest)
                }
            })

            // The custom OkHttp client must be set here, or Retrofit builds a default one without
            // the interceptor.
            return Retrofit.Builder()
                    .baseUrl(sdkUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClientBuilder.build())
                    .build()
        }
    }
}
