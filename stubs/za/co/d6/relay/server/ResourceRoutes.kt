// Stand-in for the Relay back end's resources, files and community websites (part of RelayServer):
// a community's files and links in pages of PAGE_SIZE rows handed out by token, its categories and
// channels, a notice's files as one grouping, file contents and online viewers, and signed-in
// links to the community websites (website tabs) that the communities carry.
package za.co.d6.relay.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Keeps the files and links added by addResource and serves them in pages. A resources request
 * builds a ResourceQuery limited to the user's subscribed communities, or to one of them, which
 * must be among them. page filters the resources, sorts them newest first and folds each notice's
 * files into one grouping row. It then takes PAGE_SIZE rows from the offset and groups them by
 * month. When rows remain, the query for the next offset is stored behind a random token;
 * resources/more removes the token when it is used, so each token loads one page. Channels,
 * categories and website tabs are JSON arrays inside the community object, the tabs under
 * "websideTabs". A website's auth call puts a one-time ticket on the tab's URL, and the sites
 * route removes that ticket when it checks it.
 */
class ServerResource(
    val id: UUID,
    val communityId: UUID,
    val type: String,
    val title: String,
    val mimeType: String?,
    val content: ByteArray?,
    val link: String?,
    val date: Date,
    val channelIds: List<UUID>,
    val categoryId: UUID?,
    val noticeId: UUID?,
    val noticeTitle: String?
)

/** What a resources query asked for, kept behind its paging token. */
class ResourceQuery(
    val communityIds: List<UUID>,
    val types: List<String>,
    val channelIds: List<UUID>,
    val categoryId: UUID?,
    val noticeId: UUID?,
    val offset: Int
)

class ResourceStore {
    val resources = mutableListOf<ServerResource>()
    val pageTokens = mutableMapOf<String, ResourceQuery>()
    /** One-time sign-in tickets of website links, to the website tab's id. */
    val websiteTickets = mutableMapOf<String, UUID>()

    fun clear() {
        resources.clear(); pageTokens.clear(); websiteTickets.clear()
    }
}

const val PAGE_SIZE = 10

private fun JsonObject.list(name: String): JsonArray =
    getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

fun RelayState.addWebsiteTab(community: JsonObject, title: String, icon: String? = null): JsonObject {
    val id = UUID.randomUUID()
    return JsonObject().apply {
        addProperty("id", id.toString())
        addProperty("title", title)
        addProperty("icon", icon)
        addProperty("url", "http://127.0.0.1:${RelayServer.PORT}/sites/$id")
        community.list("websideTabs").add(this)
    }
}

fun RelayState.addChannel(community: JsonObject, name: String): UUID = UUID.randomUUID().also {
    community.list("channels").add(JsonObject().apply {
        addProperty("id", it.toString())
        addProperty("name", name)
    })
}

fun RelayState.addCategory(community: JsonObject, name: String): UUID = UUID.randomUUID().also {
    community.list("resourceCategories").add(JsonObject().apply {
        addProperty("id", it.toString())
        addProperty("name", name)
    })
}

/** A file (content given) or a link (link given) shared in a community, optionally through a notice. */
fun RelayState.addResource(
    community: JsonObject,
    title: String,
    date: Date,
    content: ByteArray? = null,
    mimeType: String? = null,
    link: String? = null,
    channelIds: List<UUID> = listOf(),
    categoryId: UUID? = null,
    noticeId: UUID? = null,
    noticeTitle: String? = null
): ServerResource = ServerResource(
    UUID.randomUUID(), UUID.fromString(community.get("id").asString),
    if (link != null) "url" else "file", title, mimeType, content, link, date,
    channelIds, categoryId, noticeId, noticeTitle
).also { resources.resources += it }

fun resourceRoutes(server: RelayServer) {

    server.route("GET", "resources") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val all = queryAll(call)
        val communityId = call.query["communityId"]?.let { UUID.fromString(it) }
        if (communityId != null && communityId !in user.communityIds) {
            return@route Reply.error(403, "You are not subscribed to this community.")
        }
        val query = ResourceQuery(
            if (communityId != null) listOf(communityId) else user.communityIds.toList(),
            all["types"] ?: listOf("file"),
            all["channelIds"]?.map { UUID.fromString(it) } ?: listOf(),
            call.query["categoryId"]?.let { UUID.fromString(it) },
            call.query["noticeId"]?.let { UUID.fromString(it) },
            0
        )
        Reply.ok(page(call.state, query, server.port))
    }

    server.route("GET", "resources/more") { call ->
        call.user ?: return@route Reply.error(401, "Please sign in again.")
        val query = call.state.resources.pageTokens.remove(call.query["token"] ?: "")
            ?: return@route Reply.error(400, "This list has expired; pull to refresh.")
        if (call.query["direction"] != "next") return@route Reply.error(400, "Only the next page can be loaded.")
        Reply.ok(page(call.state, query, server.port))
    }

    server.route("GET", "files/{id}/content") { call ->
        val file = call.state.resources.resources.firstOrNull { it.id.toString() == call.path["id"] && it.content != null }
            ?: return@route Reply.error(404, "No such file.")
        Reply(200, file.content, file.mimeType ?: "application/octet-stream")
    }

    server.route("GET", "files/{id}/viewer") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val file = call.state.resources.resources.firstOrNull {
            it.id.toString() == call.path["id"] && it.content != null && it.communityId in user.communityIds
        } ?: return@route Reply.error(404, "No such file.")
        Reply.ok(mapOf("url" to "http://127.0.0.1:${server.port}/files/${file.id}/view"))
    }

    server.route("GET", "files/{id}/view") { call ->
        val file = call.state.resources.resources.firstOrNull { it.id.toString() == call.path["id"] && it.content != null }
            ?: return@route Reply.error(404, "No such file.")
        html(file.title, "<a href=\"/files/${file.id}/content\">Download ${file.title}</a> (${file.content!!.size} bytes)")
    }

    server.route("POST", "websites/{id}/auth") { call ->
        val user = call.user ?: return@route Reply.error(401, "Please sign in again.")
        val tab = user.communityIds.mapNotNull { call.state.community(it.toString()) }
            .flatMap { it.getAsJsonArray("websideTabs")?.map { t -> t.asJsonObject } ?: listOf() }
            .firstOrNull { it.get("id").asString == call.path["id"] }
            ?: return@route Reply.error(404, "No such website.")
        val ticket = UUID.randomUUID().toString()
        call.state.resources.websiteTickets[ticket] = UUID.fromString(tab.get("id").asString)
        Reply.ok(mapOf("url" to tab.get("url").asString + "?ticket=" + ticket))
    }

    server.route("GET", "sites/{id}") { call ->
        val tabId = call.state.resources.websiteTickets.remove(call.query["ticket"] ?: "")
        if (tabId?.toString() != call.path["id"]) return@route Reply.error(401, "This link has expired.")
        val tab = call.state.communities.flatMap { it.getAsJsonArray("websideTabs")?.map { t -> t.asJsonObject } ?: listOf() }
            .first { it.get("id").asString == call.path["id"] }
        html(tab.get("title").asString, "Signed in.")
    }
}

private fun html(title: String, body: String) =
    Reply(200, "<html><head><title>$title</title></head><body><h1>$title</h1><p>$body</p></body></html>".toByteArray(), "text/html")

/** Every value of each query parameter (Retrofit repeats a list parameter). */
private fun queryAll(call: Call): Map<String, List<String>> =
    (call.exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.map {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }.groupBy({ it.first }, { it.second })

/**
 * One page of rows, newest first, in month sections; a notice's files are one grouping row unless
 * the notice itself is asked for. The first page of the top level starts with the categories.
 */
private fun page(state: RelayState, query: ResourceQuery, port: Int): JsonObject {
    val matching = state.resources.resources.filter {
        it.communityId in query.communityIds && it.type in query.types &&
            (query.channelIds.isEmpty() || it.channelIds.any { c -> c in query.channelIds }) &&
            (query.categoryId == null || it.categoryId == query.categoryId) &&
            (query.noticeId == null || it.noticeId == query.noticeId)
    }.sortedByDescending { it.date }
    val rows = if (query.noticeId != null) matching.map { listOf(it) }
        else matching.groupBy { it.noticeId ?: it.id }.values.toList()
    val pageRows = rows.drop(query.offset).take(PAGE_SIZE)
    val hasNext = query.offset + PAGE_SIZE < rows.size

    val sections = JsonArray()
    if (query.offset == 0 && query.categoryId == null && query.noticeId == null) {
        val categories = query.communityIds.mapNotNull { state.community(it.toString()) }
            .flatMap { it.getAsJsonArray("resourceCategories")?.toList() ?: listOf() }
        if (categories.isNotEmpty()) sections.add(section("Categories", "category", "categories", categories))
    }
    val month = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
    val key = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
    pageRows.groupBy { key.format(it.first().date) }.forEach { (identifier, monthRows) ->
        sections.add(section(month.format(monthRows.first().first().date), "resource", identifier,
            monthRows.map { row(it, port) }))
    }
    val token = if (hasNext) UUID.randomUUID().toString().also {
        state.resources.pageTokens[it] = ResourceQuery(query.communityIds, query.types, query.channelIds,
            query.categoryId, query.noticeId, query.offset + PAGE_SIZE)
    } else null
    return JsonObject().apply {
        add("sections", sections)
        addProperty("hasNext", hasNext)
        addProperty("token", token)
    }
}

private fun section(title: String, type: String, identifier: String, items: List<com.google.gson.JsonElement>) = JsonObject().apply {
    addProperty("titleFormatted", title)
    addProperty("showSectionTitle", true)
    addProperty("type", type)
    addProperty("identifier", identifier)
    add("items", JsonArray().apply { items.forEach { add(it) } })
}

private fun row(row: List<ServerResource>, port: Int) = JsonObject().apply {
    val first = row.first()
    addProperty("noticeId", first.noticeId?.toString())
    addProperty("noticeTitle", first.noticeTitle)
    if (row.size > 1) {
        addProperty("type", "resource_grouping")
        add("attributes", JsonObject().apply { addProperty("count", row.size) })
    } else if (first.type == "url") {
        addProperty("type", "url")
        add("attributes", JsonObject().apply {
            addProperty("id", first.id.toString())
            addProperty("url", first.link)
            addProperty("title", first.title)
        })
    } else {
        addProperty("type", "file")
        add("attributes", JsonObject().apply {
            addProperty("id", first.id.toString())
            addProperty("url", "http://127.0.0.1:$port/files/${first.id}/content")
            addProperty("mimeType", first.mimeType)
            addProperty("fileName", first.title)
            addProperty("bytes", first.content!!.size)
        })
    }
}
