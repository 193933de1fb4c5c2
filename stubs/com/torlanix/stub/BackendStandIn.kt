// Stand-in for the shop's servers (main web API, login, CDN, api2 and GraphQL), which can't be had:
// one small HTTP server on 127.0.0.1 that answers the paths of the app's Retrofit interfaces and the
// GraphQL operations it sends, computed from a JSON data file and the request. Updates the app sends
// are stored in the data while the server runs.
package com.torlanix.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class BackendStandIn(dataJson: String) {

    val data: JsonObject = JsonParser().parse(dataJson).asJsonObject
    val gson = Gson()

    /** Session token to the member's phone. */
    val sessions = mutableMapOf<String, String>()

    private val routes = mutableMapOf<String, (Call) -> Any?>()
    private val operations = mutableMapOf<String, (Call, JsonObject) -> Any?>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        memberRoutes()
        startupRoutes()
        categoryRoutes()
        memberZoneRoutes()
        cartRoutes()
        route("POST", "/graphql") { call ->
            val operation = call.json()
            val name = operation.get("operationName").asString
            val answer = operations[name]?.invoke(call, operation.getAsJsonObject("variables") ?: JsonObject())
            if (answer == null) mapOf("errors" to listOf(mapOf("message" to "unknown operation $name")))
            else mapOf("data" to answer)
        }
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    /** Paths are matched without regard to case, as the app's interfaces spell them both ways. */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method ${path.lowercase()}"] = handler
    }

    fun operation(name: String, handler: (Call, JsonObject) -> Any?) {
        operations[name] = handler
    }

    /** Requests received and answered, so a caller can tell when the app has gone quiet. */
    @Volatile var received = 0
    @Volatile var answered = 0

    private fun handle(exchange: HttpExchange) {
        received++
        try {
            answer(exchange)
        } finally {
            answered++
        }
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val call = Call(exchange)
        val handler = routes["${exchange.requestMethod} ${exchange.requestURI.path.lowercase()}"]
        val answer = try {
            handler?.invoke(call)
        } catch (e: Exception) {
            call.status = 500
            mapOf("returnCode" to "API9999", "message" to e.toString())
        }
        val body = when {
            handler == null -> { call.status = 404; "" }
            answer is String -> answer
            else -> gson.toJson(answer)
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is String) "text/html" else "application/json")
        exchange.sendResponseHeaders(call.status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    fun shop(): JsonObject = data.getAsJsonObject("shop") ?: JsonObject()

    fun members(): List<JsonObject> = data.getAsJsonArray("members")?.map { it.asJsonObject }.orEmpty()

    fun member(phone: String?): JsonObject? = members().firstOrNull { it.str("phone") == phone }

    /** The member of the request's session cookie, if the session is open. */
    fun sessionMember(call: Call): JsonObject? = call.cookies["auth"]?.let { sessions[it] }?.let { member(it) }

    fun openSession(call: Call, member: JsonObject) {
        val token = UUID.randomUUID().toString()
        sessions[token] = member.str("phone")!!
        val seconds = member.get("sessionSeconds")?.asLong ?: 86400L
        call.setCookie("auth=$token; Path=/; Max-Age=$seconds")
    }

    fun closeSession(call: Call) {
        call.cookies["auth"]?.let { sessions.remove(it) }
        call.setCookie("auth=; Path=/; Max-Age=0")
    }

    inner class Call(val exchange: HttpExchange) {
        var status = 200
        val body: String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
        val form: Map<String, String> =
            if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) parseForm(body)
            else emptyMap()
        val cookies: Map<String, String> = exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .mapNotNull { pair -> pair.trim().split("=", limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] } }
            .toMap()

        fun param(name: String): String? = query[name] ?: form[name]

        fun json(): JsonObject = JsonParser().parse(body).asJsonObject

        fun setCookie(header: String) = exchange.responseHeaders.add("Set-Cookie", header)
    }

    companion object {
        const val SUCCESS = "API0001"

        fun fromFile(path: String): BackendStandIn = BackendStandIn(File(path).readText())

        private fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate { pair ->
                val (key, value) = (pair.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.arr(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** A successful answer carrying the given data. */
fun ok(data: JsonElement?): Map<String, Any?> = mapOf("returnCode" to BackendStandIn.SUCCESS, "message" to "", "data" to data)
