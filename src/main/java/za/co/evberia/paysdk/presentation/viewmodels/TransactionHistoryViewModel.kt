/*
 * Exposes transaction history and wallet data to the UI by handing every call to two repositories.
 * It also provides a factory that builds the view model from a Kodein container, supplying both
 * repositories resolved with the application context and env.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance

import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

internal class TransactionHistoryViewModel(
        private val paymentRepo: PaymentRepository,
        private val walletRepo: WalletRepository
) : ViewModel() {

    /**
     * Custom getter with no backing field: each read calls the repository again rather than
     * caching one LiveData.
     */
    val transactions: LiveData<Resource<List<Transaction>>>
        get() {
            return paymentRepo.getTransactionHistoryLiveData()
        }

    val wallet: LiveData<Resource<Wallet>>
        get() {
            return walletRepo.getWalletLiveData()
        }

    fun fetchTransactionTransHistory(): LiveData<Resource<List<Transaction>>> {
        return paymentRepo.requestTransactionHistory()
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) :
            ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TransactionHistoryViewModel(paymentRepo, walletRepo) as T
        }

        /**
         * Resolved through a Kodein delegate when create first reads it, using the same context
         * and env pair as walletRepo.
         */
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))
    }
}
