/*
 * Wraps the payment service calls in observable state. Each request method sets a loading Resource
 * on its LiveData and enqueues an asynchronous Retrofit call, and the callback later replaces that
 * value with a success or an error Resource. Callers read results by observing the LiveData the
 * method returns, or the one from the matching getter. Several methods can write the same
 * LiveData, so observers see whichever of those calls finished last. Successful responses that
 * carry wallet data pass it to the WalletRepository, and a successful payment history load also
 * recomputes the outstanding balance.
 */
package za.co.evberia.paysdk.presentation.repositories

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import za.co.evberia.paysdk.data.models.InstantEftTransaction
import za.co.evberia.paysdk.data.models.Merchant
import za.co.evberia.paysdk.data.models.NewPayment
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.PaymentWithCard
import za.co.evberia.paysdk.data.models.PostPayment
import za.co.evberia.paysdk.data.models.GetHistory
import za.co.evberia.paysdk.data.models.GetTransactions
import za.co.evberia.paysdk.data.models.TokenWithPayments
import za.co.evberia.paysdk.data.models.TopUpFee
import za.co.evberia.paysdk.data.models.TopupWithCard
import za.co.evberia.paysdk.data.models.TopupWithInstantEft
import za.co.evberia.paysdk.data.models.Transaction
import za.co.evberia.paysdk.data.repositories.IPaymentRepository
import za.co.evberia.paysdk.data.services.PaySDKClient
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.data.services.SingleLiveEvent
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * The context is passed to ErrorUtils and to EvberiaApiHandler, and the Retrofit instance supplies
 * the service interface used by every request below.
 */
class PaymentRepository(val applicationContext: Context, private val walletRepository: WalletRepository, paySDKRetrofit: Retrofit):
    IPaymentRepository {

    /**
     * Retrofit builds the implementation of PaySDKClient here, so every call in this class uses
     * the base URL, converters and HTTP client set up on the injected Retrofit instance.
     */
    private val paySDKClient = paySDKRetrofit.create(PaySDKClient::class.java)
    /**
     * Shared by the callbacks. handleHttp receives the target LiveData and a block that gets the
     * parsed response body. When handleHttpError returns true, its callers stop processing the
     * response.
     */
    val responseHandler = EvberiaApiHandler(applicationContext)

    /**
     * Written by requestPayment, executePayment and authorizePayment, and by
     * executePaymentWithCard on success only. Observers of getPaymentLiveData therefore see the
     * latest payment from any of these flows.
     */
    val _paymentLiveData = SingleLiveEvent<Resource<Payment>>()
    override fun getPaymentLiveData() : LiveData<Resource<Payment>> {
        return _paymentLiveData
    }

    /**
     * Only executePaymentWithCard writes this one, and its success value is also copied into
     * _paymentLiveData.
     */
    val _executePaymentWithCardLiveData = SingleLiveEvent<Resource<Payment>>()
    override fun getExecutePaymentWithCardLiveData() : LiveData<Resource<Payment>> {
        return _executePaymentWithCardLiveData
    }

    val _topupWithCardLiveData = SingleLiveEvent<Resource<Payment>>()
    override fun getTopupWithCardLiveData() : LiveData<Resource<Payment>> {
        return _topupWithCardLiveData
    }

    val _createPaymentLiveData = SingleLiveEvent<Resource<Payment>>()
    override fun getCreatePaymentLiveData() : LiveData<Resource<Payment>> {
        return _createPaymentLiveData
    }

    /**
     * Private, unlike its sibling fields, so only requestMerchant can write it.
     */
    private val _merchantLiveData = SingleLiveEvent<Resource<Merchant>>()
    override fun getMerchantLiveData() : LiveData<Resource<Merchant>> {
        return _merchantLiveData
    }

    val _instantEftTopUpLiveData = SingleLiveEvent<Resource<InstantEftTransaction>>()
    override fun getInstantEftTopUpLiveData() : LiveData<Resource<InstantEftTransaction>> {
        return _instantEftTopUpLiveData
    }


    /**
     * Holds one LiveData per token ID. The entry is created on the first
     * requestTokenPaymentHistory call for that ID and reused after that. No entry is removed here,
     * so repeated requests for the same token keep updating the same observed object.
     */
    private val _tokenPaymentHistoryLiveData: HashMap<String, MutableLiveData<Resource<TokenWithPayments>>> = hashMapOf()
    /**
     * Returns the same map under a read-only type, so readers also see entries for tokens added
     * later.
     */
    override val tokenPaymentHistoryLiveData: Map<String, LiveData<Resource<TokenWithPayments>>>
        get() = _tokenPaymentHistoryLiveData

    /**
     * A plain MutableLiveData rather than a SingleLiveEvent. Its loading state keeps the previous
     * list, so a screen can keep showing old history while a refresh runs.
     */
    val _paymentHistoryLiveData = MutableLiveData<Resource<List<Payment>>>()
    override fun getPaymentHistoryLiveData(): LiveData<Resource<List<Payment>>> {
        return _paymentHistoryLiveData
    }

    val _transactionHistoryLiveData = MutableLiveData<Resource<List<Transaction>>>()
    override fun getTransactionHistoryLiveData(): LiveData<Resource<List<Transaction>>> {
        return _transactionHistoryLiveData
    }

    /**
     * Has no request of its own. It changes only when requestPaymentHistory succeeds and is left
     * as it was when that request fails.
     */
    val _outstandingBalanceLiveData = MutableLiveData<Resource<Long>>()
    override fun getOutstandingBalanceLiveData(): LiveData<Resource<Long>> {
        return _outstandingBalanceLiveData
    }

    val _topupFeeLiveData = MutableLiveData<Resource<TopUpFee>>()
    override fun getTopupFeeLiveData() : LiveData<Resource<TopUpFee>> {
        return _topupFeeLiveData
    }

    /**
     * Sums the amount of every payment whose status equals EVBERIA_PAYMENT_AUTHORIZED. For amounts
     * 500 (authorized), 300 (another status) and 200 (authorized), it returns 700, and an empty
     * list gives 0.
     */
    private fun calculateOutstandingBalance(payments: List<Payment>): Long {
        var total = 0L
        for(payment in payments) {
            // Only payments with status 1 count towards the outstanding balance
            if(payment.status == EvberiaPay.EVBERIA_PAYMENT_AUTHORIZED)
                total += payment.amount
        }

        return total
    }

    /**
     * Loads one payment by ID into _paymentLiveData and returns that same LiveData. The returned
     * object can therefore also receive results from the execute and authorize calls.
     */
    override fun requestPayment(paymentID: String): LiveData<Resource<Payment>> {

        // The loading value is set synchronously before the call is enqueued, so this method must
        // run on the main thread, as LiveData.setValue requires.
        _paymentLiveData.value = Resource.loading()
        paySDKClient.getPayment(paymentID).enqueue(object: Callback<PostPayment> {


            override fun onResponse(call: Call<PostPayment>, response: Response<PostPayment>) {
                val payment = response.body();

                // Checked before the generic handler, so a 400 is reported as an invalid payment
                // rather than as whatever handleHttpError would publish for that code.
                if(response.code() == 400) {
                    _paymentLiveData.value = Resource.error(ErrorUtils.InvalidPaymentError(applicationContext))
                    return
                }

                // A true result ends the callback here. Otherwise the response counts as a success
                // and is read from its body.
                if(responseHandler.handleHttpError(response, _paymentLiveData)) {
                    return
                }

                // A missing body and a body without a payment both end as an invalid response
                // error, and the wallet is not touched.
                if(payment?.payment == null) {
                    _paymentLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                    return
                }

                _paymentLiveData.value = Resource.success(payment.payment!!)
                // Runs only on the success path and hands over the wallet that came back with the
                // payment.
                walletRepository.updateWallet(payment.wallet)
                return

            }

            // Retrofit calls this when no response could be obtained or processed. The throwable
            // is not used, and only a generic connection error is published.
            override fun onFailure(call: Call<PostPayment>, t: Throwable) {
                _paymentLiveData.value =
                    Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return getPaymentLiveData()
    }

    /**
     * Posts a new payment built from the merchant ID, reference and amount. The returned Payment
     * goes only to _createPaymentLiveData and touches neither _paymentLiveData nor the wallet.
     */
    override fun createPayment(merchantID: String, reference: String, amount: Long) :
            LiveData<Resource<Payment>> {

        _createPaymentLiveData.value = Resource.loading()
        paySDKClient.createPayment(NewPayment(merchantID, reference, amount)).enqueue(object : Callback<Payment>{

            override fun onFailure(call: Call<Payment>, t: Throwable) {
                _createPaymentLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

            override fun onResponse(call: Call<Payment>, response: Response<Payment>) {
                responseHandler.handleHttp(response, _createPaymentLiveData) {
                    _createPaymentLiveData.value = Resource.success(it)
                }
            }
        })

        return getCreatePaymentLiveData()
    }


    /**
     * Follows the same steps as requestPayment. A 400 becomes an invalid merchant error, other
     * HTTP errors go to the handler, and a null body becomes an invalid response error.
     */
    override fun requestMerchant(merchantID: String): LiveData<Resource<Merchant>> {

        _merchantLiveData.value = Resource.loading()
        paySDKClient.getMerchant(merchantID).enqueue(object: Callback<Merchant> {


            override fun onResponse(call: Call<Merchant>, response: Response<Merchant>) {
                val merchant = response.body();

                if(response.code() == 400) {
                    _merchantLiveData.value = Resource.error(ErrorUtils.InvalidMerchantError(applicationContext))
                    return
                }

                if(responseHandler.handleHttpError(response, _merchantLiveData)) {
                    return
                }

                if(merchant == null) {
                    _merchantLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                    return
                }

                _merchantLiveData.value = Resource.success(merchant)
                return

            }

            override fun onFailure(call: Call<Merchant>, t: Throwable) {
                _merchantLiveData.value =
                    Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return getMerchantLiveData()
    }

    /**
     * On success, three values change in this order: the history list, the wallet, and the
     * outstanding balance derived from the same list.
     */
    override fun requestPaymentHistory(): LiveData<Resource<List<Payment>>> {
        // Carries the last loaded list into the loading state. On the first call there is no list,
        // so the loading state holds no data.
        _paymentHistoryLiveData.value = Resource.loading(_paymentHistoryLiveData.value?.data)

        paySDKClient.getPaymentHistory().enqueue(object: Callback<GetHistory>{
            override fun onResponse(call: Call<GetHistory>, response: Response<GetHistory>) {
                responseHandler.handleHttp(response, _paymentHistoryLiveData) {
                    _paymentHistoryLiveData.value = Resource.success(it.payments)
                    walletRepository.updateWallet(it.wallet)
                    // Computed from the same payments just published, so the balance matches this
                    // list. A failed request leaves the previous balance in place.
                    _outstandingBalanceLiveData.value = Resource.success(calculateOutstandingBalance(it.payments))
                }
            }

            override fun onFailure(call: Call<GetHistory>, t: Throwable) {
                _paymentHistoryLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })



        return getPaymentHistoryLiveData()
    }

    /**
     * Returns the LiveData for this token rather than a shared one, so requests for two different
     * tokens do not overwrite each other's results.
     */
    override fun requestTokenPaymentHistory(tokenID: String) : LiveData<Resource<TokenWithPayments>> {

        val liveData = _tokenPaymentHistoryLiveData.getOrPut(tokenID) { MutableLiveData<Resource<TokenWithPayments>>() }

        // Reads the previous value before overwriting it, so earlier data stays visible while
        // loading. A newly created entry starts with no data.
        liveData.value = Resource.loading(liveData.value?.data)

        paySDKClient.getTokenPayments(tokenID).enqueue(object: Callback<TokenWithPayments>{
            override fun onResponse(call: Call<TokenWithPayments>, response: Response<TokenWithPayments>) {
                // The callbacks capture this local reference, so the result lands in this token's
                // entry even if other tokens are requested in the meantime.
                responseHandler.handleHttp(response, liveData) {
                    liveData.value = Resource.success(it)
                }

            }

            override fun onFailure(call: Call<TokenWithPayments>, t: Throwable) {
                liveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return liveData
    }

    /**
     * Follows the same pattern as requestPaymentHistory, but success updates only the transaction
     * list and the wallet; no balance is derived.
     */
    override fun requestTransactionHistory(): LiveData<Resource<List<Transaction>>> {
        _transactionHistoryLiveData.value = Resource.loading(_transactionHistoryLiveData.value?.data)

        paySDKClient.getTransactionHistory().enqueue(object: Callback<GetTransactions>{
            override fun onResponse(call: Call<GetTransactions>, response: Response<GetTransactions>) {
                responseHandler.handleHttp(response, _transactionHistoryLiveData) {
                    _transactionHistoryLiveData.value = Resource.success(it.transactions)
                    walletRepository.updateWallet(it.wallet)
                }
            }

            override fun onFailure(call: Call<GetTransactions>, t: Throwable) {
                _transactionHistoryLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })



        return getTransactionHistoryLiveData()
    }

    /**
     * Returns nothing, so callers must already be observing getPaymentLiveData to see the loading
     * state, the error or the executed payment.
     */
    override fun executePayment(paymentID: String) {
        _paymentLiveData.value = Resource.loading()

        paySDKClient.postExecutePayment(paymentID).enqueue(object: Callback<PostPayment>{
            override fun onResponse(call: Call<PostPayment>, response: Response<PostPayment>) {
                responseHandler.handleHttp(response, _paymentLiveData) {
                    // The payment field can be null even in a handled body, so its absence is
                    // reported as an invalid response before the non-null assertion below is
                    // reached.
                    if(it.payment == null) {
                        _paymentLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                        return@handleHttp
                    }

                    _paymentLiveData.value = Resource.success(it.payment!!)
                    walletRepository.updateWallet(it.wallet)
                }
            }

            override fun onFailure(call: Call<PostPayment>, t: Throwable) {
                _paymentLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }
        })
    }

    /**
     * Same flow as executePayment, only with a different endpoint. Both write _paymentLiveData, so
     * when calls overlap, the callback that runs last sets the value observers keep.
     */
    override fun authorizePayment(paymentID: String) {
        _paymentLiveData.value = Resource.loading()

        paySDKClient.postAuthorizePayment(paymentID).enqueue(object: Callback<PostPayment>{
            override fun onResponse(call: Call<PostPayment>, response: Response<PostPayment>) {
                responseHandler.handleHttp(response, _paymentLiveData) {
                    if(it.payment == null) {
                        _paymentLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                        return@handleHttp
                    }

                    _paymentLiveData.value = Resource.success(it.payment!!)
                    walletRepository.updateWallet(it.wallet)
                }
            }

            override fun onFailure(call: Call<PostPayment>, t: Throwable) {
                _paymentLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }
        })
    }

    /**
     * Sends the payment ID and card ID together. Loading and errors appear only on
     * _executePaymentWithCardLiveData.
     */
    override fun executePaymentWithCard(paymentID: String, cardID: String): LiveData<Resource<Payment>> {
        _executePaymentWithCardLiveData.value = Resource.loading()

        paySDKClient.postExecutePaymentWithCard(PaymentWithCard(paymentID, cardID)).enqueue(object: Callback<PostPayment>{
            override fun onResponse(call: Call<PostPayment>, response: Response<PostPayment>) {
                responseHandler.handleHttp(response, _executePaymentWithCardLiveData) {
                    if(it.payment == null) {
                        _executePaymentWithCardLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                        return@handleHttp
                    }

                    _executePaymentWithCardLiveData.value = Resource.success(it.payment!!)
                    // Also published to _paymentLiveData, so screens that observe the general
                    // payment state see the result of the card payment.
                    _paymentLiveData.value = Resource.success(it.payment!!)
                    walletRepository.updateWallet(it.wallet)
                }
            }

            override fun onFailure(call: Call<PostPayment>, t: Throwable) {
                _executePaymentWithCardLiveData.value = Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return getExecutePaymentWithCardLiveData()
    }

    /**
     * TopupWithCard takes its arguments as topupCode, cardID, amount, which is a different order
     * from this method's parameters.
     */
    override fun topupWithCard(topupCode: Int, amount: Long, cardID: String): LiveData<Resource<Payment>> {
        _topupWithCardLiveData.value = Resource.loading()

        paySDKClient.postTopupWithCard(TopupWithCard(topupCode, cardID, amount)).enqueue(object: Callback<PostPayment>{
            override fun onResponse(call: Call<PostPayment>, response: Response<PostPayment>) {
                responseHandler.handleHttp(response, _topupWithCardLiveData) {
                    if(it.payment == null) {
                        _topupWithCardLiveData.value = Resource.error(ErrorUtils.InvalidResponseError(applicationContext))
                        return@handleHttp
                    }

                    // Unlike executePaymentWithCard, this result is not copied into
                    // _paymentLiveData.
                    _topupWithCardLiveData.value = Resource.success(it.payment)
                    walletRepository.updateWallet(it.wallet)
                }
            }

            override fun onFailure(call: Call<PostPayment>, t: Throwable) {
                _topupWithCardLiveData.value =
                    Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return getTopupWithCardLiveData()
    }

    /**
     * Not declared in IPaymentRepository, so callers need this concrete class. When the amount is
     * omitted it defaults to 0, and it is sent unchanged.
     */
    fun topupWithInstantEft(topupCode: Int, amount: Long = 0L) :
            LiveData<Resource<InstantEftTransaction>> {
        _instantEftTopUpLiveData.value = Resource.loading()

        paySDKClient.postTopupWithInstantEft(TopupWithInstantEft(topupCode, amount)).enqueue(object:
            Callback<InstantEftTransaction> {
            override fun onResponse(call: Call<InstantEftTransaction>, response: Response<InstantEftTransaction>) {
                responseHandler.handleHttp(response, _instantEftTopUpLiveData) {
                    // The InstantEftTransaction body is published as received. Unlike the card
                    // top-up, there is no wallet update here.
                    _instantEftTopUpLiveData.value = Resource.success(it)
                }
            }

            override fun onFailure(call: Call<InstantEftTransaction>, t: Throwable) {
                _instantEftTopUpLiveData.value =
                    Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

        })

        return getInstantEftTopUpLiveData()
    }

    /**
     * Also not declared in IPaymentRepository. The loading state carries no earlier fee, so
     * observers lose the previous value until the response arrives.
     */
    fun requestTopUpFee(): LiveData<Resource<TopUpFee>> {
        _topupFeeLiveData.value = Resource.loading()

        paySDKClient.getTopUpFee().enqueue(object: Callback<TopUpFee> {
            override fun onFailure(call: Call<TopUpFee>, t: Throwable) {
                _topupFeeLiveData.value =
                    Resource.error(ErrorUtils.ConnectionError(applicationContext))
            }

            override fun onResponse(call: Call<TopUpFee>, response: Response<TopUpFee>) {
                responseHandler.handleHttp(response, _topupFeeLiveData) {
                    _topupFeeLiveData.value = Resource.success(it)
                }
            }

        })

        return getTopupFeeLiveData()
    }

}
