package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.Multi2
import org.kodein.di.TT
import org.kodein.di.TypeReference

import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

/**
 * Exposes transaction history and the wallet from the repositories. It holds no data of its own.
 */
internal class TransactionHistoryViewModel(
        private val paymentRepo: PaymentRepository,
        private val walletRepo: WalletRepository
) : ViewModel() {

    /**
     * No backing field, so every read asks the repository again and returns whatever LiveData it
     * hands back at that moment.
     */
    val transactions: LiveData<Resource<List<Transaction>>>
        get() {
            return paymentRepo.getTransactionHistoryLiveData()
        }

    val wallet: LiveData<Resource<Wallet>>
        get() {
            return walletRepo.getWalletLiveData()
        }

    /**
     * Starts a new history request and returns that request's own LiveData, apart from the one in
     * `transactions`.
     */
    fun fetchTransactionTransHistory(): LiveData<Resource<List<Transaction>>> {
        return paymentRepo.requestTransactionHistory()
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) :
            ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds TransactionHistoryViewModel. The unchecked cast
         * means a request for another class fails at the caller, not here.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TransactionHistoryViewModel(paymentRepo, walletRepo) as T
        }

        /**
         * Throws ClassCastException when the factory is built if the given Kodein is not
         * KodeinAware.
         */
        private val aware = kodein as KodeinAware

        /**
         * Both repository bindings are keyed by a Multi2<Context, Int> argument, so each one
         * receives the application context and env together as one pair.
         */
        private val paymentTyped = Multi2<Context, Int>(applicationContext, env,
                TT(object : TypeReference<Multi2<Context, Int>>() {}))

        private val paymentRepo: PaymentRepository by aware.Instance(paymentTyped.type,
                TT(object : TypeReference<PaymentRepository>() {}), arg = { paymentTyped.value })

        private val walletTyped = Multi2<Context, Int>(applicationContext, env,
                TT(object : TypeReference<Multi2<Context, Int>>() {}))

        private val walletRepo: WalletRepository by aware.Instance(walletTyped.type,
                TT(object : TypeReference<WalletRepository>() {}), arg = { walletTyped.value })
    }
}
