package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.InstantEftTransaction
import za.co.evberia.paysdk.data.models.Merchant
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.TokenWithPayments
import za.co.evberia.paysdk.data.models.TopUpFee
import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.data.services.Resource

/**
 * Most request methods return a LiveData of the same Resource type as their paired property.
 */
interface IPaymentRepository {
    fun requestMerchant(merchantID : String):LiveData<Resource<Merchant>>
    val merchantLiveData: LiveData<Resource<Merchant>>

    fun createPayment(merchantID: String, reference: String, amount: Long): LiveData<Resource<Payment>>
    val createPaymentLiveData: LiveData<Resource<Payment>>

    /**
     * These two return nothing and have no paired LiveData in this interface.
     */
    fun authorizePayment(paymentID : String)
    fun executePayment(paymentID:String)

    fun requestPayment(paymentID:String):LiveData<Resource<Payment>>
    val paymentLiveData: LiveData<Resource<Payment>>
    fun executePaymentWithCard(paymentID: String, cardID : String):LiveData<Resource<Payment>>
    val executePaymentWithCardLiveData: LiveData<Resource<Payment>>
    fun requestPaymentHistory():LiveData<Resource<List<Payment>>>
    val paymentHistoryLiveData: LiveData<Resource<List<Payment>>>
    fun requestTokenPaymentHistory(tokenID : String):LiveData<Resource<TokenWithPayments>>
    /**
     * A Map of LiveData, one per String key, rather than a single stream.
     */
    val tokenPaymentHistoryLiveData: Map<String, LiveData<Resource<TokenWithPayments>>>

    fun requestTransactionHistory(): LiveData<Resource<List<Transaction>>>
    val transactionHistoryLiveData: LiveData<Resource<List<Transaction>>>

    fun topupWithCard( topupCode: Int, amount: Long, cardID: String) : LiveData<Resource<Payment>>
    val topupWithCardLiveData: LiveData<Resource<Payment>>

    /**
     * No method in this interface takes input for these three streams.
     */
    val topupFeeLiveData: LiveData<Resource<TopUpFee>>

    val instantEftTopUpLiveData: LiveData<Resource<InstantEftTransaction>>

    val outstandingBalanceLiveData: LiveData<Resource<Long>>

}
