/*
 * Exposes wallet and payment state from two injected repositories to a screen, and forwards
 * payment actions to the payment repository by payment ID. The nested factory resolves both
 * repositories from Kodein using the application context and env, then passes them to each new
 * view model.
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

/**
 * ViewModel to expose data and interact with the repositories.
 */
class PayViewModel(private val walletRepo: WalletRepository, private val paymentRepo: PaymentRepository): ViewModel() {

    /**
     * This is a custom getter, so each read asks the repository again instead of holding one
     * LiveData in the view model.
     */
    val wallet: LiveData<Resource<Wallet>> get() = walletRepo.getWalletLiveData()

    val payment: LiveData<Resource<Payment>> get() = paymentRepo.getPaymentLiveData()

    fun getPayment(paymentID: String): LiveData<Resource<Payment>> {
        return this.paymentRepo.requestPayment(paymentID)
    }

    fun executePayment(paymentID: String) {
        this.paymentRepo.executePayment(paymentID)
    }

    fun authorizePayment(paymentID: String) {
        this.paymentRepo.authorizePayment(paymentID)
    }

    /**
     * Kodein resolves the repository delegates lazily, on first access, with the context and env
     * passed together as one argument.
     */
    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int): ViewModelProvider.Factory {
        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is never checked, so callers must request PayViewModel itself; the cast
            // is unchecked, so a mismatch fails only where the result is used.
            return with(modelClass) { PayViewModel(walletRepo, paymentRepo) as T }
        }

    }
}
