/*
 * Declares token management calls: list, create, update, block, unblock, check and image upload.
 * Each request pairs with a LiveData property of matching Resource type, which observers can read
 * after triggering the request.
 */
package za.co.evberia.paysdk.data.repositories

import androidx.lifecycle.LiveData
import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.models.TokenCheck
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.models.UploadResponse
import za.co.evberia.paysdk.data.services.Resource

interface ITokenRepository {
    fun requestTokens() :  LiveData<Resource<List<Token>>>
    val getTokensLiveData: LiveData<Resource<List<Token>>>

    fun  requestCreateToken(token: CreateToken) : LiveData<Resource<Token>>
    val createTokenLiveData: LiveData<Resource<Token>>

    fun requestUpdateToken(updateToken: UpdateToken): LiveData<Resource<Token>>
    val updateTokenLiveData: LiveData<Resource<Token>>

    fun requestBlockToken(tokenId:String): LiveData<Resource<Token>>
    val blockTokenLiveData: LiveData<Resource<Token>>

    fun requestUnblockToken(tokenId:String): LiveData<Resource<Token>>
    val unblockTokenLiveData: LiveData<Resource<Token>>

    fun requestCheckToken(tokenNumber : String):LiveData<Resource<TokenCheck>>
    val checkTokenLiveData: LiveData<Resource<TokenCheck>>

    /**
     * Returns Unit, so the upload result, including the tokenImageID that UpdateToken accepts, is
     * visible only through imageUploadLiveData.
     */
    fun requestUploadTokenImage(imagePath:String)
    val imageUploadLiveData: LiveData<Resource<UploadResponse>>
}
