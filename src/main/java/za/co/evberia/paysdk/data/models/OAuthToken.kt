package za.co.evberia.paysdk.data.models

import com.google.gson.annotations.SerializedName

/**
 * The identity server's token answer; the access token is sent as the bearer of every SDK call.
 */
data class OAuthToken(
    @SerializedName("access_token") val accessToken: String
)
