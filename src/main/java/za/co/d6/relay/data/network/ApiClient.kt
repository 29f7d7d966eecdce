/*
 * Keeps one Retrofit instance and rebuilds it when EnvModeHelper gives a base URL different from
 * the last one. Each rebuild reuses the same lazily built OkHttpClient. Its interceptor reads the
 * access token from preferences on every request, so a newly saved token applies without a
 * rebuild.
 */
package za.co.d6.relay.data.network

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.utils.EnvModeHelper

/**
 * Builds the Retrofit client for the base URL of the chosen environment, again when the
 * environment changes. Every call carries the saved access token, unless it names its own.
 */
class ApiClient(private val context: Context, private val spm: SharedPreferencesManager) {

    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val token = spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)
            // A missing token reads as "" and the request goes out unchanged. A call that sets its
            // own Authorization header, such as RelayApi.connect, keeps that header.
            if (token.isEmpty() || request.header("Authorization") != null) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
            }
        }.build()
    }

    /**
     * Synchronized, so callers during an environment switch never build two instances or read a
     * half-set baseUrl.
     */
    @Synchronized
    fun retrofit(): Retrofit {
        val url = EnvModeHelper(context).getBaseURL()
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        // Safe to unwrap: the branch above assigns retrofit whenever it was null.
        return retrofit!!
    }

    fun <T> create(service: Class<T>): T = retrofit().create(service)

    /**
     * Each access creates a new proxy through retrofit(), so calls target the environment current
     * at that moment.
     */
    val relayApi: RelayApi get() = create(RelayApi::class.java)
}
