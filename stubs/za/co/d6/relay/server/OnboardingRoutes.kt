// Stand-in for the Relay back end's sign-in calls (part of RelayServer): OTP by phone or e-mail,
// token grants, the user's own details, registration, installations, the legacy app's migration,
// and community search and pre-subscription.
package za.co.d6.relay.server

/**
 * Registers the sign-in routes. Each handler reads the JSON body through Call.string, and the
 * routes that need a signed-in user answer 401 without one. Asking for an OTP stores a six-digit
 * code for the identifier. A token grant with that code uses the code up, finds or creates the
 * user and issues a new access and refresh pair. A refresh grant uses up its refresh token.
 * Registrations, installations and migrations are only appended to the state.
 */
fun onboardingRoutes(server: RelayServer) {

    server.route("POST", "auth/otp") { call ->
        val identifier = call.string("identifier")?.trim()
        when {
            identifier.isNullOrEmpty() -> Reply.error(400, "Enter a mobile number or e-mail address.")
            call.string("method") == "email" && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(identifier) ->
                Reply.error(400, "That e-mail address is not valid.")
            call.string("method") != "email" && !Regex("\\+\\d{8,15}").matches(identifier) ->
                Reply.error(400, "That mobile number is not valid.")
            else -> {
                call.state.newOtp(identifier)
                Reply.ok()
            }
        }
    }

    server.route("POST", "auth/token") { call ->
        val state = call.state
        when (call.string("grantType")) {
            "phone_number_token", "email_token" -> {
                val identifier = call.string("username") ?: ""
                val otp = state.otps[identifier]
                if (otp == null || otp != call.string("token")) {
                    Reply.error(400, "The code is not correct.")
                } else {
                    state.otps.remove(identifier)
                    val user = state.findUser(identifier) ?: if (call.string("grantType") == "email_token") {
                        state.addUser(null, email = identifier)
                    } else {
                        state.addUser(identifier)
                    }
                    Reply.ok(state.issueTokens(user))
                }
            }
            "refresh_token" -> state.useRefreshToken(call.string("refreshToken") ?: "")
                ?.let { Reply.ok(state.issueTokens(it)) }
                ?: Reply.error(401, "Please sign in again.")
            else -> Reply.error(400, "Unsupported grant type.")
        }
    }

    server.route("GET", "auth/connect") { call ->
        if (call.user == null) Reply.error(401, "Please sign in again.") else Reply.ok()
    }

    server.route("GET", "me") { call ->
        call.user?.let { Reply.ok(call.state.toJson(it)) } ?: Reply.error(401, "Please sign in again.")
    }

    server.route("PUT", "me") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val firstName = call.string("firstName")?.trim()
        val lastName = call.string("lastName")?.trim()
        if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
            Reply.error(400, "Enter your first and last name.")
        } else {
            user.firstName = firstName
            user.lastName = lastName
            Reply.ok(call.state.toJson(user))
        }
    }

    server.route("POST", "app/register") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        if (call.string("appId").isNullOrEmpty()) return@route Reply.error(400, "No app id.")
        call.state.registrations += user.id to call.body!!
        Reply.ok(call.state.toJson(user))
    }

    server.route("POST", "installations") { call ->
        if (call.string("installationId").isNullOrEmpty()) return@route Reply.error(400, "No installation id.")
        call.state.installations += call.user?.id to call.body!!
        Reply.ok()
    }

    server.route("POST", "installations/migrate") { call ->
        if (call.string("installationId").isNullOrEmpty()) return@route Reply.error(400, "No installation id.")
        call.state.installations += call.user?.id to call.body!!
        Reply.ok()
    }

    server.route("POST", "migrations") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        if (call.string("type") !in listOf("D6Communicator", "d6Connect")) {
            return@route Reply.error(400, "Unknown migration type.")
        }
        call.state.migrations += user.id to call.body!!
        Reply.ok()
    }

    server.route("GET", "migrations/video") { call ->
        Reply.ok(mapOf("url" to call.state.migrationVideoUrl))
    }

    server.route("GET", "communities") { call ->
        if (call.user == null) return@route Reply.error(401, "Please sign in again.")
        val search = call.query["search"]
        Reply.ok(call.state.communities.filter {
            search.isNullOrBlank() || it.get("name").asString.contains(search, ignoreCase = true)
        })
    }

    server.route("POST", "communities/{id}/pre-subscribe") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val community = call.state.community(call.path.getValue("id"))
            ?: return@route Reply.error(404, "No such community.")
        val id = java.util.UUID.fromString(community.get("id").asString)
        if (id !in user.communityIds) user.communityIds += id
        Reply.ok()
    }
}
