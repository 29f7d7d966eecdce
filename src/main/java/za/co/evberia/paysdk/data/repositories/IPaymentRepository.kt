/*
 * Declares the payment operations: merchant lookup, payment creation and execution, card top-ups
 * and histories. Results are exposed as LiveData of Resource for callers to observe.
 */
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
 * Most request methods return a LiveData of the same Resource type as their paired getter.
 */
interface IPaymentRepository {
    fun requestMerchant(merchantID : String):LiveData<Resource<Merchant>>
    fun getMerchantLiveData(): LiveData<Resource<Merchant>>

    fun createPayment(merchantID: String, reference: String, amount: Long): LiveData<Resource<Payment>>
    fun getCreatePaymentLiveData(): LiveData<Resource<Payment>>

    /**
     * These two return Unit, so unlike the other payment calls they give no LiveData to watch for
     * their outcome, and neither has a paired getter here.
     */
    fun authorizePayment(paymentID : String)
    fun executePayment(paymentID:String)

    fun requestPayment(paymentID:String):LiveData<Resource<Payment>>
    fun getPaymentLiveData(): LiveData<Resource<Payment>>
    fun executePaymentWithCard(paymentID: String, cardID : String):LiveData<Resource<Payment>>
    fun getExecutePaymentWithCardLiveData(): LiveData<Resource<Payment>>
    fun requestPaymentHistory():LiveData<Resource<List<Payment>>>
    fun getPaymentHistoryLiveData(): LiveData<Resource<List<Payment>>>
    fun requestTokenPaymentHistory(tokenID : String):LiveData<Resource<TokenWithPayments>>
    /**
     * Token histories are kept in a read-only map of LiveData by String key instead of a single
     * getter, so a lookup for a key with no entry gets null from Map.get.
     */
    val tokenPaymentHistoryLiveData: Map<String, LiveData<Resource<TokenWithPayments>>>

    fun requestTransactionHistory(): LiveData<Resource<List<Transaction>>>
    fun getTransactionHistoryLiveData(): LiveData<Resource<List<Transaction>>>

    fun topupWithCard( topupCode: Int, amount: Long, cardID: String) : LiveData<Resource<Payment>>
    fun getTopupWithCardLiveData(): LiveData<Resource<Payment>>

    /**
     * The fee, instant EFT and outstanding balance getters have no request method in this
     * interface, so what fills them is left to the implementation.
     */
    fun getTopupFeeLiveData(): LiveData<Resource<TopUpFee>>

    fun getInstantEftTopUpLiveData(): LiveData<Resource<InstantEftTransaction>>

    fun getOutstandingBalanceLiveData(): LiveData<Resource<Long>>

}
