package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.OAuthToken
import za.co.evberia.paysdk.data.services.Resource

/**
 * Both requests return nothing; observe getOtpLiveData() and getAuthTokenLiveData() for results.
 */
interface IIdentityRepository {
    fun getOtpLiveData(): LiveData<Resource<Boolean>>
    fun requestOTP(cellphone:String)

    fun getAuthTokenLiveData(): LiveData<Resource<OAuthToken>>
    fun requestToken(cellphone:String, otp:String)
}
