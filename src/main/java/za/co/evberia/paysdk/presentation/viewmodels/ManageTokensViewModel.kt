/*
 * Exposes token blocking, unblocking and listing to the UI by forwarding every call to one
 * TokenRepository. Each request method returns the LiveData that the repository's matching request
 * call gives back. Each getter returns a LiveData property held by the repository, so observers
 * share the repository's state. The nested factory builds the view model with a repository
 * resolved from Kodein.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.TokenRepository

class ManageTokensViewModel(private val tokenRepo: TokenRepository):
    ViewModel() {

    fun requestBlockToken(tokenId: String): LiveData<Resource<Token>> {
        return tokenRepo.requestBlockToken(tokenId)
    }

    /**
     * Reads the repository's blockTokenLiveData property and starts no request of its own.
     */
    fun getBlockToken(): LiveData<Resource<Token>> {
        return tokenRepo.blockTokenLiveData
    }

    fun requestUnblockToken(tokenId: String): LiveData<Resource<Token>> {
        return tokenRepo.requestUnblockToken(tokenId)
    }

    fun getUnblockToken(): LiveData<Resource<Token>> {
        return tokenRepo.unblockTokenLiveData
    }

    fun requestTokens(): LiveData<Resource<List<Token>>> {
        return tokenRepo.requestTokens()
    }

    fun getTokens(): LiveData<Resource<List<Token>>> {
        return tokenRepo.getTokensLiveData
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) : ViewModelProvider.Factory
    {
        // The Kodein delegate resolves this lazily on first read, which happens inside create, and
        // passes the context and env pair as the binding argument.
        private val tokenRepo: TokenRepository by kodein.instance(arg = M(applicationContext, env))

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the result goes through an unchecked cast to T.
            return ManageTokensViewModel(tokenRepo) as T
        }
    }
}
