// Stand-in for the Relay back end: a small working server on 127.0.0.1 (JDK HttpServer + Gson),
// with its state in memory (RelayState). Each area registers its routes from its own file; the
// list is in RelayServer.routeSets. The port must match R.string.base_url_prod/_staging.
package za.co.d6.relay.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder

/** One request: path parameters ({name} in the route), query, JSON body and the signed-in user. */
class Call(
    val exchange: HttpExchange,
    val path: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject?,
    val state: RelayState
) {
    /** The user whose access token the request carries, or null. */
    val user: ServerUser? by lazy {
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { state.userForToken(it) }
    }

    fun string(name: String): String? = body?.get(name)?.takeIf { !it.isJsonNull }?.asString
}

class Reply(val status: Int, val body: Any? = null, val contentType: String = "application/json") {
    companion object {
        fun ok(body: Any? = null) = Reply(200, body)
        fun error(status: Int, message: String) = Reply(status, mapOf("message" to message))
    }
}

class RelayServer(val port: Int = PORT) {

    val state = RelayState()
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var http: HttpServer? = null
    private val routes = mutableListOf<Triple<String, Regex, (Call) -> Reply>>()
    private val names = mutableListOf<List<String>>()

    /** Adds a route; `path` may hold {name} parts, e.g. "communities/{id}/pre-subscribe". */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        val parts = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val regex = Regex("/" + path.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Triple(method, regex, handler)
        names += parts
    }

    fun start(): RelayServer {
        routeSets.forEach { it(this) }
        // Another test run on this machine may hold the port: wait for it to end
        var server: HttpServer? = null
        val deadline = System.currentTimeMillis() + 300_000
        while (server == null) {
            try {
                server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                if (server == null && System.currentTimeMillis() % 10_000 < 200) println("RelayServer: port $port busy, waiting")
                Thread.sleep(200)
            }
        }
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path
            val index = routes.indexOfFirst { (method, regex) ->
                method == exchange.requestMethod && regex.matches(path)
            }
            if (index < 0) {
                Reply.error(404, "No such call: ${exchange.requestMethod} $path")
            } else {
                val (_, regex, handler) = routes[index]
                val values = regex.matchEntire(path)!!.groupValues.drop(1)
                val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) null else JsonParser().parse(text).takeIf { it.isJsonObject }?.asJsonObject
                synchronized(state) {
                    handler(Call(exchange, names[index].zip(values).toMap(), query(exchange), body, state))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.error(400, e.message ?: e.toString())
        }
        val bytes = reply.body as? ByteArray ?: (if (reply.body == null) "{}" else gson.toJson(reply.body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery?.split("&")?.filter { it.contains("=") }?.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: mapOf()

    companion object {
        const val PORT = 8093

        /** Every area's routes; add yours here (one function per file). */
        val routeSets: List<(RelayServer) -> Unit> = listOf(::onboardingRoutes, ::resourceRoutes, ::profileRoutes, ::screenRoutes)

        private var shared: RelayServer? = null

        /**
         * One running server for the test JVM, its state emptied on each call. Test classes run in
         * sandboxes with class loaders of their own, each with its own copy of this class: the one
         * in use stops the server another copy left on the port (through a JVM-wide stop handle).
         */
        @JvmStatic
        @Synchronized
        fun shared(): RelayServer {
            var server = shared
            if (server == null || server.http == null) {
                (System.getProperties()[STOP_HANDLE] as? Runnable)?.run()
                server = RelayServer().start()
                shared = server
                System.getProperties()[STOP_HANDLE] = Runnable { server.stop() }
            }
            server.state.clear()
            return server
        }

        private const val STOP_HANDLE = "relay.server.stop"
    }
}
