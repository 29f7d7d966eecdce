/*
 * Backs the wallet top-up screens. Five MutableLiveData fields keep the user's choices, wallet
 * calls go to a WalletRepository and payment calls go to a PaymentRepository. The get methods and
 * postRemoveCardObserver return LiveData the repositories already hold. The fetch and post methods
 * start a request and return the LiveData the repository gives for it. KodeinFactory resolves both
 * repositories with the same context and env argument.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance

import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.InstantEftTransaction
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.TopUpFee
import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

class TopupViewModel(
    private val walletRepo: WalletRepository,
    private val paymentRepo: PaymentRepository
) : ViewModel() {

    /**
     * The amount is kept as a String and is not parsed here, so callers of the post methods pass
     * the numeric amount separately.
     */
    val topupAmountLiveData = MutableLiveData<String>()
    val paymentMethodLiveData = MutableLiveData<String>()
    val acceptFeeLivedData = MutableLiveData<Boolean>()
    val customTopUpLiveData = MutableLiveData<Boolean>()
    val useCardLiveData = MutableLiveData<Boolean>()

    fun getWallet() : LiveData<Resource<Wallet>> {
        return walletRepo.getWalletLiveData()
    }

    fun getTopupAmounts() : LiveData<Resource<GetTopupAmounts>> {
        return walletRepo.getTopupAmountsLiveData()
    }

    fun getTopupFee() : LiveData<Resource<TopUpFee>> {
        return paymentRepo.getTopupFeeLiveData()
    }

    /**
     * Despite its post prefix this only returns the repository's remove-card LiveData.
     * postRemoveCard is the method that calls requestRemoveCard.
     */
    fun postRemoveCardObserver() : LiveData<Resource<Wallet>> {
        return walletRepo.getRemoveCardLiveData()
    }

    fun getTopUpWithCard() : LiveData<Resource<Payment>> {
        return paymentRepo.getTopupWithCardLiveData()
    }

    fun getInstantEftTopUp() : LiveData<Resource<InstantEftTransaction>> {
        return paymentRepo.getInstantEftTopUpLiveData()
    }

    fun fetchWallet() : LiveData<Resource<Wallet>> {
        return walletRepo.requestWallet()
    }

    fun fetchTopupAmounts() : LiveData<Resource<GetTopupAmounts>> {
        return walletRepo.requestTopupAmounts()
    }

    /**
     * There is no matching get method, so the returned LiveData is the only handle this view model
     * gives on the history.
     */
    fun fetchTransactionHistory() : LiveData<Resource<List<Transaction>>> {
        return paymentRepo.requestTransactionHistory()
    }

    fun fetchTopUpFee() : LiveData<Resource<TopUpFee>> {
        return paymentRepo.requestTopUpFee()
    }

    fun postRemoveCard() : LiveData<Resource<Wallet>> {
        return walletRepo.requestRemoveCard()
    }

    /**
     * Passes the amount code, amount and card id to the payment repository unchanged. No check is
     * made here for an empty cardID or a zero amount.
     */
    fun postTopupWithCard(
        topupAmountCode: Int,
        amount: Long,
        cardID: String
    ): LiveData<Resource<Payment>> {
        return paymentRepo.topupWithCard(topupAmountCode, amount, cardID)
    }

    fun postTopUpWithInstantEFT(
        topUpId: Int,
        amount: Long
    ): LiveData<Resource<InstantEftTransaction>> {
        return paymentRepo.topupWithInstantEft(topUpId, amount)
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int) :
        ViewModelProvider.Factory {

        /**
         * Both repositories come from the same M(applicationContext, env) argument, and every view
         * model this factory creates shares them.
         */
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))

        /**
         * Ignores modelClass and builds a TopupViewModel, passing the wallet repository first as
         * the constructor expects. The annotation silences the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TopupViewModel(walletRepo, paymentRepo) as T
        }
    }
}
