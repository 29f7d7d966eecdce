// Stand-in for the Relay back end's calls of the standalone screens (part of RelayServer): the
// app ratings users send, publishing a composed notice (with or without SMS), and the legal pages
// the help sheet links to.
package za.co.d6.relay.server

import com.google.gson.JsonObject
import java.util.UUID

class ScreenStore {
    /** Each rating with the id of the user who sent it. */
    val ratings = mutableListOf<Pair<UUID, JsonObject>>()
    /** Each published notice: id, author, components, sms. */
    val notices = mutableListOf<JsonObject>()

    fun clear() {
        ratings.clear(); notices.clear()
    }
}

fun screenRoutes(server: RelayServer) {

    server.route("POST", "app/ratings") { call ->
        val user = call.user ?: return@route Reply.error(401, "Sign in first.")
        val negative = call.body?.get("negative")?.asBoolean ?: return@route Reply.error(400, "Rate the app.")
        if (negative && call.string("message").isNullOrBlank()) return@route Reply.error(400, "Tell us what went wrong.")
        call.state.screens.ratings += user.id to call.body
        Reply.ok()
    }

    server.route("POST", "notices") { call ->
        val user = call.user ?: return@route Reply.error(401, "Sign in first.")
        val components = call.body?.getAsJsonArray("components")
        if (components == null || components.size() == 0) return@route Reply.error(400, "A notice needs at least one component.")
        val notice = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("authorId", user.id.toString())
            add("components", components)
            addProperty("sms", call.body.get("sms")?.asBoolean ?: false)
        }
        call.state.screens.notices += notice
        Reply.ok(notice)
    }

    server.route("GET", "legal/{page}") { call ->
        val title = when (call.path["page"]) {
            "sms-policy" -> "SMS policy"
            "terms" -> "Terms and conditions"
            else -> return@route Reply.error(404, "No such page.")
        }
        Reply(200, "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray(), "text/html")
    }
}
