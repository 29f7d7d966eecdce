package za.co.d6.relay.domain.models

/** The sign-in server's answer to an OTP or refresh-token grant. */
data class Token(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long
)
