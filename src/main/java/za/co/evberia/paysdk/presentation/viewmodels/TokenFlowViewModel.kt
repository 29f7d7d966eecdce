/*
 * Holds the state of a multi-step token flow as LiveData fields that the screens write and
 * observe, and passes token work on to a TokenRepository. The get methods return LiveData that the
 * repository already holds. The request methods start an operation and return what the repository
 * gives for it. KodeinFactory resolves the repository from a Kodein container and hands it to each
 * view model it builds.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map

import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance

import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.models.TokenCheck
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.models.UploadResponse
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.TokenRepository

class TokenFlowViewModel(private val tokenRepo: TokenRepository) : ViewModel() {

    // Token live data
    val tokenNameLiveData = MutableLiveData<String>()
    val tokenNotesLiveData = MutableLiveData<String>()
    val tokenImageIdLiveData = MutableLiveData<String>()
    val tokenImageUriLiveData = MutableLiveData<Uri>()
    val tokenImageUrlLiveData = MutableLiveData<String>()
    val tokenDailyLimitCents = MutableLiveData<Long>()
    val tokenNumberLiveData = MutableLiveData<String>()
    /**
     * Derived view of the token number with every space removed, so "1234 5678 9012" becomes
     * "123456789012". As a LiveData map it only recomputes while it has an active observer.
     */
    val cleanTokenNumberLiveData: LiveData<String> = tokenNumberLiveData.map {
        it.replace(" ", "")
    }

    /**
     * Holds the current TokenFlowState step. Nothing in this class changes it, so the screens must
     * set it.
     */
    val tokenFlowStateLiveData = MutableLiveData<TokenFlowState>()
    val imagePickerLiveData = MutableLiveData<Uri>()

    val tokenCheckLiveData = MutableLiveData<TokenCheck>()

    fun getTokensLiveData() : LiveData<Resource<List<Token>>> {
        return tokenRepo.getTokensLiveData
    }

    fun getCheckToken() : LiveData<Resource<TokenCheck>> {
        return tokenRepo.checkTokenLiveData
    }

    fun getUploadTokenImage() : LiveData<Resource<UploadResponse>> {
        return tokenRepo.imageUploadLiveData
    }

    fun getCreateToken() : LiveData<Resource<Token>> {
        return tokenRepo.createTokenLiveData
    }

    fun getUpdateToken() : LiveData<Resource<Token>> {
        return tokenRepo.updateTokenLiveData
    }

    fun requestCheckToken(tokenNumber: String) : LiveData<Resource<TokenCheck>> {
        return tokenRepo.requestCheckToken(tokenNumber)
    }

    /**
     * Unlike the other request methods this returns nothing, so the call itself gives the caller
     * no LiveData.
     */
    fun requestUploadTokenImage(imagePath: String) {
        tokenRepo.requestUploadTokenImage(imagePath)
    }

    fun requestCreateToken(newToken: CreateToken) : LiveData<Resource<Token>> {
        return tokenRepo.requestCreateToken(newToken)
    }

    fun requestUpdateToken(updateToken: UpdateToken) : LiveData<Resource<Token>> {
        return tokenRepo.requestUpdateToken(updateToken)
    }

    enum class TokenFlowState {
        ADD_TOKEN,
        SET_PROFILE,
        SET_DAILY_LIMIT,
        CONFIRM
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) :
        ViewModelProvider.Factory {

        /**
         * Resolved through the Kodein delegate, with the application context and env packed into
         * one M argument. Every view model this factory creates gets this same repository.
         */
        private val tokenRepo: TokenRepository by kodein.instance(arg = M(applicationContext, env))

        /**
         * Builds a TokenFlowViewModel whatever modelClass is asked for. The cast to T is
         * unchecked, and the annotation silences the warning.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TokenFlowViewModel(tokenRepo) as T
        }
    }
}
