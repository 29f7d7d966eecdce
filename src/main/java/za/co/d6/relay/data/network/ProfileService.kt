package za.co.d6.relay.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import za.co.d6.relay.domain.models.User

/** The profile calls of the relay back end: changing the signed-in user's phone number. */
interface ProfileService {

    /** Sends an OTP to the new number; the number changes once the OTP is confirmed. */
    @POST("me/phone")
    suspend fun updatePhone(@Body body: PhoneIn): Response<Unit>

    /** Confirms the OTP sent to the new number; answers with the user, number changed. */
    @POST("me/phone/verify")
    suspend fun verifyPhone(@Body body: PhoneOTPIn): User

    data class PhoneIn(val phoneNumber: String)

    data class PhoneOTPIn(val otp: String)
}
