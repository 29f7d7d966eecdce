/*
 * Wraps the token endpoints and publishes each result as a Resource in one LiveData per operation.
 * Each request first posts loading, then enqueues the call. A response goes through
 * EvberiaApiHandler, whose success block posts the body; a transport failure posts a connection
 * error. Blocking or unblocking a token refetches the token list once it succeeds. Checking a
 * token handles two status codes itself before the shared handler sees the response.
 */
package za.co.evberia.paysdk.presentation.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.models.TokenCheck
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.models.UploadResponse
import za.co.evberia.paysdk.data.repositories.ITokenRepository
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.data.services.SingleLiveEvent
import za.co.evberia.paysdk.data.services.TokenClient
import za.co.evberia.paysdk.presentation.utils.ErrorUtils

/**
 * Token calls go through the PaySDK Retrofit, so they carry its bearer header. The token list is
 * a plain MutableLiveData, so a screen that attaches later still gets the last list.
 */
class TokenRepository(
        private val applicationContext: Context, paySDKRetrofit: Retrofit
) : ITokenRepository {

    /**
     * One client instance serves every request of this repository.
     */
    private val tokenClient = paySDKRetrofit.create(TokenClient::class.java)

    private val responseHandler = EvberiaApiHandler(applicationContext)

    /**
     * Each operation keeps a private mutable holder and exposes it read-only.
     */
    private val _getTokensLiveData = MutableLiveData<Resource<List<Token>>>()
    override val getTokensLiveData: LiveData<Resource<List<Token>>> get() = _getTokensLiveData

    /**
     * Single results use SingleLiveEvent; only the token list is a plain MutableLiveData.
     */
    private val _createTokenLiveData = SingleLiveEvent<Resource<Token>>()
    override val createTokenLiveData: LiveData<Resource<Token>> get() = _createTokenLiveData

    private val _updateTokenLiveData = SingleLiveEvent<Resource<Token>>()
    override val updateTokenLiveData: LiveData<Resource<Token>> get() = _updateTokenLiveData

    private val _blockTokenLiveData = SingleLiveEvent<Resource<Token>>()
    override val blockTokenLiveData: LiveData<Resource<Token>> get() = _blockTokenLiveData

    private val _unblockTokenLiveData = SingleLiveEvent<Resource<Token>>()
    override val unblockTokenLiveData: LiveData<Resource<Token>> get() = _unblockTokenLiveData

    private val _checkTokenLiveData = SingleLiveEvent<Resource<TokenCheck>>()
    override val checkTokenLiveData: LiveData<Resource<TokenCheck>> get() = _checkTokenLiveData

    private val _imageUploadLiveData = SingleLiveEvent<Resource<UploadResponse>>()
    override val imageUploadLiveData: LiveData<Resource<UploadResponse>> get() = _imageUploadLiveData

    /**
     * Sends the call and posts its body, or the error, to liveData.
     */
    private fun <T> enqueue(call: Call<T>, liveData: MutableLiveData<Resource<T>>, then: () -> Unit = {}): LiveData<Resource<T>> {
        // Loading keeps the previous data, so a refresh of the token list still carries the old
        // list while it runs.
        liveData.value = Resource.loading(liveData.value?.data)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Retrofit on Android calls back on the main thread, which setting value requires.
                // then runs only inside the success block, after the value is posted.
                responseHandler.handleHttp(response, liveData) { liveData.value = Resource.success(it); then() }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable is dropped; every transport failure shows as the same connection
                // error.
                liveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }
        })
        // Returns the shared holder, so its observers also see the results of later calls.
        return liveData
    }

    override fun requestTokens(): LiveData<Resource<List<Token>>> =
            enqueue(tokenClient.getTokens(), _getTokensLiveData)

    override fun requestCreateToken(token: CreateToken): LiveData<Resource<Token>> =
            enqueue(tokenClient.createToken(token), _createTokenLiveData)

    override fun requestUpdateToken(updateToken: UpdateToken): LiveData<Resource<Token>> =
            enqueue(tokenClient.updateTokenHolder(updateToken), _updateTokenLiveData)

    override fun requestBlockToken(tokenId: String): LiveData<Resource<Token>> =
            enqueue(tokenClient.blockToken(tokenId), _blockTokenLiveData) { requestTokens() }

    override fun requestUnblockToken(tokenId: String): LiveData<Resource<Token>> =
            enqueue(tokenClient.unblockToken(tokenId), _unblockTokenLiveData) { requestTokens() }

    /**
     * A number the server does not know (404) is an unregistered token, one already linked (409)
     * is a used token; other answers go through the common handler.
     */
    override fun requestCheckToken(tokenNumber: String): LiveData<Resource<TokenCheck>> {
        // Unlike enqueue, this loading state carries no earlier result.
        _checkTokenLiveData.value = Resource.loading()
        tokenClient.isTokenUsed(tokenNumber).enqueue(object : Callback<TokenCheck> {
            override fun onResponse(call: Call<TokenCheck>, response: Response<TokenCheck>) {
                // The status code is checked first, so 404 and 409 never reach the common handler.
                when (response.code()) {
                    404 -> _checkTokenLiveData.value = Resource.error(ErrorUtils.UnregisteredTokenError(applicationContext))
                    409 -> _checkTokenLiveData.value = Resource.error(ErrorUtils.TokenUsedError(applicationContext))
                    else -> responseHandler.handleHttp(response, _checkTokenLiveData) {
                        _checkTokenLiveData.value = Resource.success(it)
                    }
                }
            }

            override fun onFailure(call: Call<TokenCheck>, t: Throwable) {
                _checkTokenLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }
        })
        return checkTokenLiveData
    }

    override fun requestUploadTokenImage(imagePath: String) {
        // The path is not checked. A missing or unreadable file only fails when the body is
        // written, which arrives as onFailure, a connection error.
        val file = File(imagePath)
        // Sent in form field "file" under the file's own name, typed image/jpeg whatever the
        // content.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        // The result is only published through imageUploadLiveData, since this method returns
        // nothing.
        enqueue(tokenClient.upload(part), _imageUploadLiveData)
    }
}
