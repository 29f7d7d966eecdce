/*
 * Serves per-token payment history from an injected payment repository. fetchHistory starts a
 * request for a token, and getPayments looks up the LiveData the repository already holds for that
 * token. The factory resolves the repository from Kodein using the context and env.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import za.co.evberia.paysdk.data.models.TokenWithPayments
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository

/**
 * ViewModel to expose data and interact with the repositories.
 */
class PaymentHistoryViewModel(private val paymentRepo: PaymentRepository): ViewModel() {

    /**
     * Returns null when the repository's map has no entry for tokenID.
     */
    fun getPayments(tokenID: String): LiveData<Resource<TokenWithPayments>>? {
        return this.paymentRepo.tokenPaymentHistoryLiveData[tokenID]
    }

    fun fetchHistory(tokenID: String): LiveData<Resource<TokenWithPayments>> {
        return this.paymentRepo.requestTokenPaymentHistory(tokenID)
    }



    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int): ViewModelProvider.Factory {
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class is ignored, and the unchecked cast assumes
            // PaymentHistoryViewModel was asked for.
            return with(modelClass) { PaymentHistoryViewModel(paymentRepo) as T }
        }

    }
}
