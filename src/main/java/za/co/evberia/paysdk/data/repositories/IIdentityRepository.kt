package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.OAuthToken
import za.co.evberia.paysdk.data.services.Resource

/**
 * Both requests return nothing; observe otpLiveData and authTokenLiveData for results.
 */
interface IIdentityRepository {
    val otpLiveData: LiveData<Resource<Boolean>>
    fun requestOTP(cellphone:String)

    val authTokenLiveData: LiveData<Resource<OAuthToken>>
    fun requestToken(cellphone:String, otp:String)
}
