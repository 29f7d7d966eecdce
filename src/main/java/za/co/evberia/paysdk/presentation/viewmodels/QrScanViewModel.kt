/*
 * Backs a QR scanning flow through two injected repositories. It requests the wallet, looks up a
 * merchant by ID, and creates a payment from a merchant ID, a reference and an amount. The request
 * methods return the LiveData produced by each call. getPayment and getMerchant instead return the
 * repository's standing LiveData for created payments and merchants. The factory resolves both
 * repositories from Kodein.
 */
package za.co.evberia.paysdk.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import za.co.evberia.paysdk.data.models.Merchant
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.repositories.PaymentRepository
import za.co.evberia.paysdk.presentation.repositories.WalletRepository

class QrScanViewModel(private val walletRepo: WalletRepository, private val paymentRepo: PaymentRepository): ViewModel() {

    fun requestWallet(): LiveData<Resource<Wallet>> {
        return this.walletRepo.requestWallet()
    }

    /**
     * amount is passed to the repository as is, with no check here for zero or negative values.
     */
    fun requestCreatePayment(merchantID: String, reference: String, amount: Long): LiveData<Resource<Payment>> {
        return paymentRepo.createPayment(merchantID, reference, amount)
    }

    fun requestMerchant(merchantID: String): LiveData<Resource<Merchant>> {
        return paymentRepo.requestMerchant(merchantID)
    }

    fun getPayment(): LiveData<Resource<Payment>> {
        return paymentRepo.getCreatePaymentLiveData()
    }

    fun getMerchant(): LiveData<Resource<Merchant>> {
        return paymentRepo.getMerchantLiveData()
    }

    class KodeinFactory(kodein: Kodein, applicationContext: Context, env: Int): ViewModelProvider.Factory {
        private val walletRepo: WalletRepository by kodein.instance(arg = M(applicationContext, env))
        private val paymentRepo: PaymentRepository by kodein.instance(arg = M(applicationContext, env))

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a QrScanViewModel whatever modelClass is. Both repositories are resolved
            // lazily when create first reads them.
            return with(modelClass) { QrScanViewModel(walletRepo, paymentRepo) as T }
        }

    }
}
