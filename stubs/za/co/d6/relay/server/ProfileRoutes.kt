// Stand-in for the Relay back end's profile calls (part of RelayServer): changing the signed-in
// user's phone number. An OTP goes to the new number; the number changes once it is confirmed.
package za.co.d6.relay.server

import java.util.UUID

fun profileRoutes(server: RelayServer) {

    /** The number each user asked to change to, until its OTP is confirmed. */
    val newNumbers = mutableMapOf<UUID, String>()

    server.route("POST", "me/phone") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val phone = call.string("phoneNumber")?.trim()
        when {
            phone == null || !Regex("\\+\\d{8,15}").matches(phone) -> Reply.error(400, "That mobile number is not valid.")
            phone == user.phoneNumber -> Reply.error(400, "That is your number already.")
            call.state.findUser(phone) != null -> Reply.error(409, "That number belongs to another account.")
            else -> {
                newNumbers[user.id] = phone
                call.state.newOtp(phone)
                Reply.ok()
            }
        }
    }

    server.route("POST", "me/phone/verify") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val phone = newNumbers[user.id] ?: return@route Reply.error(400, "Ask for a code first.")
        val otp = call.state.otps[phone]
        if (otp == null || otp != call.string("otp")) {
            Reply.error(400, "The code is not correct.")
        } else if (call.state.findUser(phone) != null) {
            Reply.error(409, "That number belongs to another account.")
        } else {
            call.state.otps.remove(phone)
            newNumbers.remove(user.id)
            user.phoneNumber = phone
            Reply.ok(call.state.toJson(user))
        }
    }
}
