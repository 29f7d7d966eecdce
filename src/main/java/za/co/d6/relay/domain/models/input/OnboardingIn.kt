/*
 * Request bodies for the onboarding and sign-in calls: OTP requests, token grants, user details,
 * registration, installation and migration. TokenIn's optional fields default to null, so one
 * class can carry just the fields a given grant type uses.
 */
package za.co.d6.relay.domain.models.input

/** Bodies of the sign-in calls. */
data class OTPRequestIn(val identifier: String, val method: String)

data class TokenIn(
    val grantType: String,
    val username: String? = null,
    val token: String? = null,
    val refreshToken: String? = null
)

data class UserDetailsIn(val firstName: String, val lastName: String)

data class RegisterIn(val appId: String, val platform: String, val appVersion: String)

/**
 * AppActivity.installation() sends this with the stored or newly generated installation id and the
 * platform "Android".
 */
data class InstallationIn(val installationId: String, val appId: String, val platform: String)

data class PushTokenMigrationIn(val installationId: String)

data class MigrationIn(val type: String, val payload: Any?)
