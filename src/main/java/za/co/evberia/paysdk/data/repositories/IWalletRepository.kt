package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.Wallet
import za.co.evberia.paysdk.data.services.Resource

interface IWalletRepository {
    fun requestWallet() : LiveData<Resource<Wallet>>
    val walletLiveData: LiveData<Resource<Wallet>>

    fun requestRemoveCard() : LiveData<Resource<Wallet>>
    val removeCardLiveData: LiveData<Resource<Wallet>>

    /**
     * GetTopupAmounts is nullable inside the Resource, so observers must handle a null value.
     */
    fun requestTopupAmounts() : LiveData<Resource<GetTopupAmounts?>>
    val topupAmountsLiveData: LiveData<Resource<GetTopupAmounts?>>
}
