/*
 * Declares wallet calls for loading the wallet, removing its card and fetching top-up amounts.
 * Each request returns LiveData and has a getter of the same Resource type.
 */
package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource

interface IWalletRepository {
    fun requestWallet() : LiveData<Resource<Wallet>>
    fun getWalletLiveData(): LiveData<Resource<Wallet>>

    fun requestRemoveCard() : LiveData<Resource<Wallet>>
    fun getRemoveCardLiveData(): LiveData<Resource<Wallet>>

    fun requestTopupAmounts() : LiveData<Resource<GetTopupAmounts>>
    fun getTopupAmountsLiveData(): LiveData<Resource<GetTopupAmounts>>
}
