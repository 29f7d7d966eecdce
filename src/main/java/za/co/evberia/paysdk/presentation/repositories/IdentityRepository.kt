/*
 * Drives the cellphone sign-in flow against the identity service. requestOTP posts a Register
 * built from the cellphone, and requestToken exchanges the cellphone and OTP for an OAuthToken.
 * Each request first publishes loading, then enqueues an asynchronous Retrofit call whose callback
 * publishes a success or error Resource to that request's own live data, which callers read
 * through the matching getter. Client ID and secret are read from
 * EvberiaPay.instance.hostInformation on every call, so that setup must exist before either
 * request runs.
 */
package za.co.evberia.paysdk.presentation.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import za.co.evberia.paysdk.data.models.OAuthToken
import za.co.evberia.paysdk.data.models.Register
import za.co.evberia.paysdk.data.repositories.IIdentityRepository
import za.co.evberia.paysdk.data.services.IdentityClient
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.data.services.SingleLiveEvent
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.setup.EvberiaPay

class IdentityRepository(
        private val applicationContext: Context, identityRetrofit: Retrofit
) : IIdentityRepository {

    private val identityClient = identityRetrofit.create(IdentityClient::class.java)

    private val responseHandler = EvberiaApiHandler(applicationContext)

    private val _authTokenLiveData = SingleLiveEvent<Resource<OAuthToken>>()

    override fun getAuthTokenLiveData(): LiveData<Resource<OAuthToken>> = _authTokenLiveData

    private val _otpLiveData = SingleLiveEvent<Resource<Boolean>>()

    override fun getOtpLiveData(): LiveData<Resource<Boolean>> = _otpLiveData

    /**
     * Loading is set before the call is enqueued, so observers see it first. Setting value
     * directly means this must run on the main thread.
     */
    override fun requestToken(cellphone: String, otp: String) {
        _authTokenLiveData.value = Resource.loading()

        // Arguments are positional: client ID, client secret, the fixed "password" string,
        // cellphone, otp, then "pay-sdk-app". Their order must match IdentityClient.getToken.
        identityClient.getToken(
                EvberiaPay.instance.hostInformation.clientID,
                EvberiaPay.instance.hostInformation.clientSecret,
                "password",
                cellphone,
                otp,
                "pay-sdk-app"
        ).enqueue(object : Callback<OAuthToken> {
            override fun onResponse(call: Call<OAuthToken>, response: Response<OAuthToken>) {
                val tokenResponse = response.body()
                // A 400 is checked before handleHttpError, which would otherwise report it as a
                // BadRequestError carrying the error body's message. Here every 400 is shown as an
                // invalid OTP instead.
                if (response.code() == 400) {
                    _authTokenLiveData.value = Resource.error(
                            ErrorUtils.InvalidOtpError(applicationContext)
                    )
                } else if (!responseHandler.handleHttpError(response, _authTokenLiveData)) {
                    // handleHttpError returns false only for a 2xx code. A 2xx with no body gets
                    // OtpServerError here rather than the handler's InvalidResponseError.
                    if (tokenResponse == null) {
                        _authTokenLiveData.value = Resource.error(
                                ErrorUtils.OtpServerError(applicationContext)
                        )
                    } else {
                        _authTokenLiveData.value = Resource.success(tokenResponse)
                    }
                }
            }

            // Any failure reported without an HTTP response becomes ConnectionError; t is not
            // inspected.
            override fun onFailure(call: Call<OAuthToken>, t: Throwable) {
                _authTokenLiveData.value = Resource.error(
                        ErrorUtils.ConnectionError(applicationContext)
                )
            }
        })
    }
    override fun requestOTP(cellphone: String) {
        _otpLiveData.value = Resource.loading()

        val register = Register(
                EvberiaPay.instance.hostInformation.clientID,
                EvberiaPay.instance.hostInformation.clientSecret,
                cellphone
        )
        identityClient.postRegister(register).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // The body is Void, so the nullable handler is used and any 2xx counts as
                // success(true). A 401, another 4xx, a 5xx or any other non-2xx code gets the
                // handler's unauthorized, BadRequestError, ServerError or InvalidResponseError.
                responseHandler.handleHttpNullableResponse(response, _otpLiveData) {
                    _otpLiveData.value = Resource.success(true)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                _otpLiveData.value = Resource.error(
                        ErrorUtils.ConnectionError(applicationContext)
                )
            }

        })
    }

}
