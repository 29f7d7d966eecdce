/*
 * Lets a screen load the wallet and create a payment. Calling requestWallet or
 * requestCreatePayment starts the work in the repositories, and the results arrive through the
 * LiveData those repositories hand out. The view model holds no state of its own, and its nested
 * factory resolves both repositories from Kodein for one context and environment.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance

import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

class CreatePaymentViewModel(private val walletRepo: WalletRepository, private val paymentRepo: PaymentRepository) : ViewModel() {

    /**
     * This is a getter, so each read asks the repository again instead of caching the LiveData
     * here.
     */
    val payment: LiveData<Resource<Payment>> get() = paymentRepo.getCreatePaymentLiveData()
    val wallet: LiveData<Resource<Wallet>> get() = walletRepo.getWalletLiveData()

    fun requestCreatePayment(merchantID: String, reference: String, amount: Long) = paymentRepo.createPayment(merchantID, reference, amount)
    fun requestWallet() = walletRepo.requestWallet()

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int): ViewModelProvider.Factory{
        // Resolved lazily on first use, inside create, with the context and environment passed
        // together as one multi-argument.
        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this view model whatever class is asked for, so the factory can serve only
            // CreatePaymentViewModel.
            return CreatePaymentViewModel(walletRepo, paymentRepo) as T
        }
    }
}
