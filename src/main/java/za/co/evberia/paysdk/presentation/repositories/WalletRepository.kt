/*
 * Loads the wallet, removes its card and fetches top-up amounts through PaySDKClient, publishing
 * each outcome as a Resource. Each request sets loading, enqueues a Retrofit call and passes the
 * response to EvberiaApiHandler.handleHttp, which publishes errors itself. It then returns the
 * same long-lived LiveData that its getter exposes, so observers of an earlier call also receive
 * later results. _walletLiveData is shared state written by requestWallet, by a successful card
 * removal and by updateWallet. Every write uses value, so the request and update methods must be
 * called on the main thread.
 */
package za.co.evberia.paysdk.presentation.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.GetWallet
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.repositories.IWalletRepository
import za.co.evberia.paysdk.data.services.PaySDKClient
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.data.services.SingleLiveEvent
import za.co.evberia.paysdk.presentation.utils.ErrorUtils

class WalletRepository(
        private val applicationContext: Context, paySDKRetrofit: Retrofit
) : IWalletRepository {

    private val paySDKClient = paySDKRetrofit.create(PaySDKClient::class.java)

    private val responseHandler = EvberiaApiHandler(applicationContext)

    /**
     * A plain MutableLiveData keeps the latest wallet Resource, and LiveData delivers it to
     * observers that subscribe later.
     */
    private val _walletLiveData = MutableLiveData<Resource<Wallet>>()

    override fun getWalletLiveData(): LiveData<Resource<Wallet>> = _walletLiveData

    /**
     * Removal results go to a separate stream, so a removal's loading or error state never
     * replaces the wallet held in _walletLiveData.
     */
    private val _removeCardLiveData = SingleLiveEvent<Resource<Wallet>>()

    override fun getRemoveCardLiveData(): LiveData<Resource<Wallet>> = _removeCardLiveData

    private val _topupAmountsLiveData = MutableLiveData<Resource<GetTopupAmounts>>()

    override fun getTopupAmountsLiveData(): LiveData<Resource<GetTopupAmounts>> =
            _topupAmountsLiveData

    override fun requestWallet(): LiveData<Resource<Wallet>> {
        _walletLiveData.value = Resource.loading()

        paySDKClient.getWallet()
                .enqueue(object : Callback<GetWallet> {
                    override fun onResponse(call: Call<GetWallet>, response: Response<GetWallet>) {
                        // handleHttp publishes the error itself for a non-2xx code or a null body,
                        // so this lambda runs only with a non-null GetWallet. Only its wallet
                        // field is kept.
                        responseHandler.handleHttp(response, _walletLiveData) {
                            _walletLiveData.value = Resource.success(it.wallet)
                        }
                    }

                    override fun onFailure(call: Call<GetWallet>, t: Throwable) {
                        _walletLiveData.value = Resource.error(
                                ErrorUtils.ConnectionError(applicationContext)
                        )
                    }
                })

        // Returns the shared LiveData rather than a per-call one. If calls overlap, whichever
        // response arrives last sets the value.
        return getWalletLiveData()
    }

    override fun requestRemoveCard(): LiveData<Resource<Wallet>> {
        _removeCardLiveData.value = Resource.loading()
        paySDKClient.postRemoveCard().enqueue(object : Callback<GetWallet> {
            override fun onResponse(call: Call<GetWallet>, response: Response<GetWallet>) {
                responseHandler.handleHttp(response, _removeCardLiveData) {
                    _removeCardLiveData.value = Resource.success(it.wallet)
                    // Success also refreshes _walletLiveData, so wallet observers see the updated
                    // wallet without another requestWallet. Errors and connection failures write
                    // only to _removeCardLiveData, which leaves the last wallet in place.
                    _walletLiveData.value = Resource.success(it.wallet)
                }
            }

            override fun onFailure(call: Call<GetWallet>, t: Throwable) {
                _removeCardLiveData.value = Resource.error(
                        ErrorUtils.ConnectionError(applicationContext)
                )
            }
        })
        return getRemoveCardLiveData()
    }

    override fun requestTopupAmounts(): LiveData<Resource<GetTopupAmounts>> {
        _topupAmountsLiveData.value = Resource.loading()
        paySDKClient.getTopupAmounts().enqueue(object : Callback<GetTopupAmounts> {
            override fun onResponse(
                    call: Call<GetTopupAmounts>,
                    response: Response<GetTopupAmounts>
            ) {
                responseHandler.handleHttp(response, _topupAmountsLiveData) {
                    // The whole GetTopupAmounts body is published, unlike the wallet calls, which
                    // unwrap it.
                    _topupAmountsLiveData.value = Resource.success(it)
                }
            }

            override fun onFailure(call: Call<GetTopupAmounts>, t: Throwable) {
                _topupAmountsLiveData.value = Resource.error(
                        ErrorUtils.ConnectionError(applicationContext)
                )
            }

        })
        return getTopupAmountsLiveData()
    }

    /**
     * Pushes a wallet obtained elsewhere into the shared stream as a success. A null wallet is
     * ignored, so the current value is never cleared this way.
     */
    fun updateWallet(wallet: Wallet?) {
        if (wallet == null) return
        _walletLiveData.value = Resource.success(wallet)
    }
}
