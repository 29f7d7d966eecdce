/*
 * Result of a token image upload, exposed through imageUploadLiveData.
 */
package za.co.evberia.paysdk.data.models

data class UploadResponse(
    val tokenImageID : String
)
