/*
 * Runs a one-time-password sign-in by forwarding to IdentityRepository. requestOTP passes a
 * cellphone on to the repository, and requestToken passes the cellphone with the OTP. Neither
 * request returns a value, so results arrive only through the two LiveData getters, which callers
 * must observe.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import za.co.evberia.paysdk.data.models.OAuthToken
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.IdentityRepository

class OTPViewModel(private val identityRepo: IdentityRepository): ViewModel() {

    fun getOauthTokenLiveData(): LiveData<Resource<OAuthToken>> {
        return identityRepo.getAuthTokenLiveData()
    }

    fun getOtpLiveData(): LiveData<Resource<Boolean>> {
        return identityRepo.getOtpLiveData()
    }

    /**
     * The outcome is not returned here and has to be observed through getOauthTokenLiveData.
     */
    fun requestToken(cellphone: String, otp: String) {
        identityRepo.requestToken(cellphone, otp)
    }

    fun requestOTP(cellphone: String) {
        identityRepo.requestOTP(cellphone)
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) : ViewModelProvider.Factory
    {
        // Resolved lazily from Kodein on first access, with the context and env pair as the
        // argument.
        private val identityRepo: IdentityRepository by kodein.instance(arg = M(applicationContext, env))

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an OTPViewModel whatever modelClass asks for.
            return OTPViewModel(identityRepo) as T
        }
    }
}
