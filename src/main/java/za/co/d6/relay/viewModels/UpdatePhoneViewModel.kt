package za.co.d6.relay.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import za.co.d6.relay.data.network.ProfileService
import za.co.d6.relay.utils.ExceptionHelper

/**
 * Changing the user's phone number: an OTP is sent to the new number, which changes once the OTP
 * is confirmed. Shared by the number and OTP screens.
 */
class UpdatePhoneViewModel(
    application: Application,
    private val profileService: ProfileService
) : AndroidViewModel(application) {

    /** The new number, as the OTP screen names it. */
    var phone: String? = null

    val errorMessage = MutableLiveData<String?>()
    val otpRequested = MutableLiveData<Boolean?>()
    val updated = MutableLiveData<Boolean?>()

    private fun message(e: Exception) = ExceptionHelper.handle(getApplication(), e)

    fun updatePhone(phone: String) {
        this.phone = phone
        viewModelScope.launch {
            try {
                profileService.updatePhone(ProfileService.PhoneIn(phone)).let {
                    if (!it.isSuccessful) throw retrofit2.HttpException(it)
                }
                otpRequested.postValue(true)
            } catch (e: Exception) {
                errorMessage.postValue(message(e))
            }
        }
    }

    fun submitOTP(otp: String) {
        viewModelScope.launch {
            try {
                profileService.verifyPhone(ProfileService.PhoneOTPIn(otp))
                updated.postValue(true)
            } catch (e: Exception) {
                errorMessage.postValue(message(e))
            }
        }
    }
}
