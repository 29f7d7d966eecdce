/*
 * Backs a card payment screen by forwarding to WalletRepository and PaymentRepository. Payment
 * execution and top-up return the LiveData that PaymentRepository produces for that call. Wallet
 * data comes from a LiveData exposed by WalletRepository. Card removal is split in two:
 * postRemoveCard starts the request, and postRemoveCardObserver hands back the repository's
 * separate removal LiveData. The factory resolves both repositories from Kodein using the same
 * context and env argument.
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

class PayCardViewModel(private val walletRepo: WalletRepository,
                       private val paymentRepo: PaymentRepository):
    ViewModel() {

    fun getWallet(): LiveData<Resource<Wallet>> {
        return walletRepo.getWalletLiveData()
    }

    fun postExecutePaymentWithCard(paymentID: String, cardID: String): LiveData<Resource<Payment>> {
        return paymentRepo.executePaymentWithCard(paymentID, cardID)
    }

    /**
     * topupAmountCode, amount and cardID go to the repository unchanged, with no checks in this
     * class.
     */
    fun postTopupWithCard(topupAmountCode: Int, amount: Long, cardID: String): LiveData<Resource<Payment>> {
        return paymentRepo.topupWithCard(topupAmountCode, amount, cardID)
    }

    /**
     * No card ID is passed, so the repository decides which card is removed.
     */
    fun postRemoveCard(): LiveData<Resource<Wallet>> {
        return walletRepo.requestRemoveCard()
    }

    fun postRemoveCardObserver(): LiveData<Resource<Wallet>> {
        return walletRepo.getRemoveCardLiveData()
    }

    class KodeinFactory(kodein: Kodein,
                        applicationContext: Context,
                        env: Int) : ViewModelProvider.Factory
    {
        // Both repository delegates resolve lazily when create first reads them.
        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the result goes through an unchecked cast to T.
            return PayCardViewModel(walletRepo, paymentRepo) as T
        }
    }
}
