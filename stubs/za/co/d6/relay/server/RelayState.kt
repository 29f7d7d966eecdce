// Stand-in for the Relay back end's data: users, one-time PINs, tokens, communities and what the
// app reports (registrations, installations, migrations), all in memory. Part of RelayServer.
package za.co.d6.relay.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.UUID

class ServerUser(
    val id: UUID,
    var phoneNumber: String?,
    var email: String?,
    var firstName: String? = null,
    var lastName: String? = null,
    val communityIds: MutableList<UUID> = mutableListOf()
)

class RelayState {
    private val random = SecureRandom()

    val users = mutableListOf<ServerUser>()
    /** The last OTP sent to each phone number or e-mail address, until it is used. */
    val otps = mutableMapOf<String, String>()
    private val accessTokens = mutableMapOf<String, UUID>()
    private val refreshTokens = mutableMapOf<String, UUID>()
    /** Each community as the app receives it (id, name and what other areas add). */
    val communities = mutableListOf<JsonObject>()
    val registrations = mutableListOf<Pair<UUID, JsonObject>>()
    val installations = mutableListOf<Pair<UUID?, JsonObject>>()
    val migrations = mutableListOf<Pair<UUID, JsonObject>>()
    var migrationVideoUrl: String? = null
    val resources = ResourceStore()
    val screens = ScreenStore()

    fun clear() {
        users.clear(); otps.clear(); accessTokens.clear(); refreshTokens.clear()
        communities.clear(); registrations.clear(); installations.clear(); migrations.clear()
        migrationVideoUrl = null
        resources.clear()
        screens.clear()
    }

    fun newOtp(identifier: String): String {
        val otp = (100000 + random.nextInt(900000)).toString()
        otps[identifier] = otp
        println("RelayServer: OTP for $identifier is $otp")
        return otp
    }

    fun findUser(identifier: String): ServerUser? =
        users.firstOrNull { it.phoneNumber == identifier || it.email.equals(identifier, ignoreCase = true) }

    fun addUser(phoneNumber: String?, email: String? = null, firstName: String? = null, lastName: String? = null) =
        ServerUser(UUID.randomUUID(), phoneNumber, email, firstName, lastName).also { users += it }

    fun userForToken(accessToken: String): ServerUser? =
        accessTokens[accessToken]?.let { id -> users.firstOrNull { it.id == id } }

    /** Signs the user in: a new access and refresh token pair. */
    fun issueTokens(user: ServerUser): Map<String, Any> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id
        return mapOf("accessToken" to access, "refreshToken" to refresh, "expiresIn" to 3600)
    }

    fun revokeAccessToken(accessToken: String) {
        accessTokens.remove(accessToken)
    }

    /** Uses up a refresh token; the user it belonged to, or null. */
    fun useRefreshToken(refreshToken: String): ServerUser? =
        refreshTokens.remove(refreshToken)?.let { id -> users.firstOrNull { it.id == id } }

    fun addCommunity(name: String): JsonObject = JsonObject().apply {
        addProperty("id", UUID.randomUUID().toString())
        addProperty("name", name)
        communities += this
    }

    fun community(id: String): JsonObject? = communities.firstOrNull { it.get("id").asString == id }

    fun toJson(user: ServerUser) = JsonObject().apply {
        addProperty("id", user.id.toString())
        addProperty("firstName", user.firstName)
        addProperty("lastName", user.lastName)
        addProperty("phoneNumber", user.phoneNumber)
        addProperty("email", user.email)
        add("communities", JsonArray().apply {
            user.communityIds.mapNotNull { community(it.toString()) }.forEach { add(it) }
        })
    }
}
