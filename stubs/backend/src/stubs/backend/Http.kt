/*
 * HTTP plumbing of the stub backend: a parsed request (Call), an answer (Reply), the error the
 * handlers throw (ApiError, sent as the app's error body {"code", "message"}), a small path
 * router and helpers to read and build JSON with kotlinx JsonElement.
 */
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import java.net.URLDecoder
import java.time.Instant

/** A refused request: [status] and the error [code] the app maps (e.g. "email_taken"). */
class ApiError(val status: Int, val code: String, val detail: String? = null) : RuntimeException(detail ?: code)

internal fun invalid(message: String): Nothing = throw ApiError(422, "validation", message)
internal fun notFound(what: String): Nothing = throw ApiError(404, "not_found", "$what not found")

/** One answer: a status, the body bytes and their content type. */
internal class Reply(val status: Int, val body: ByteArray, val contentType: String) {
    companion object {
        fun json(value: JsonElement, status: Int = 200) =
            Reply(status, value.toString().toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

        fun empty(status: Int = 204) = Reply(status, ByteArray(0), "application/json")

        fun error(e: ApiError) = json(obj("code" to e.code, "message" to e.detail), e.status)

        fun html(text: String) = Reply(200, text.toByteArray(Charsets.UTF_8), "text/html; charset=utf-8")
    }
}

/** Who may call a route: anyone, anyone with an optional valid token, or signed-in accounts only. */
internal enum class Auth { NONE, OPTIONAL, REQUIRED }

/** One request as the handlers see it. */
internal class Call(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val contentType: String?,
    val rawBody: ByteArray,
    val account: Account?,
) {
    /** The body as a JSON object; an empty body reads as {}. */
    val body: JsonObject by lazy {
        val text = rawBody.toString(Charsets.UTF_8)
        if (text.isBlank()) JsonObject(emptyMap()) else try {
            JsonFormat.parseToJsonElement(text) as? JsonObject ?: invalid("the body must be a JSON object")
        } catch (e: IllegalArgumentException) {
            invalid("the body is not JSON: ${e.message}")
        }
    }

    val user: Account get() = account ?: throw ApiError(401, "unauthorized")

    fun param(name: String): String = params.getValue(name)
}

internal class Route(val method: String, pattern: String, val auth: Auth, val handler: (Call) -> Reply) {
    private val segments = pattern.trim('/').split('/')

    /** The path parameters when [path] fits this route's pattern, else null. */
    fun match(path: String): Map<String, String>? {
        val parts = path.trim('/').split('/')
        if (parts.size != segments.size) return null
        val params = HashMap<String, String>()
        for ((pattern, part) in segments.zip(parts)) {
            if (pattern.startsWith("{")) {
                params[pattern.trim('{', '}')] = URLDecoder.decode(part, Charsets.UTF_8)
            } else if (pattern != part) {
                return null
            }
        }
        return params
    }
}

/** Collects the routes of every area. */
internal class Router {
    val routes = ArrayList<Route>()

    fun get(pattern: String, auth: Auth, handler: (Call) -> Reply) = add("GET", pattern, auth, handler)
    fun post(pattern: String, auth: Auth, handler: (Call) -> Reply) = add("POST", pattern, auth, handler)
    fun put(pattern: String, auth: Auth, handler: (Call) -> Reply) = add("PUT", pattern, auth, handler)
    fun patch(pattern: String, auth: Auth, handler: (Call) -> Reply) = add("PATCH", pattern, auth, handler)
    fun delete(pattern: String, auth: Auth, handler: (Call) -> Reply) = add("DELETE", pattern, auth, handler)

    private fun add(method: String, pattern: String, auth: Auth, handler: (Call) -> Reply) {
        routes += Route(method, pattern, auth, handler)
    }
}

internal fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
        URLDecoder.decode(pair.substringBefore('='), Charsets.UTF_8) to
            URLDecoder.decode(pair.substringAfter('=', ""), Charsets.UTF_8)
    }

// Reading JSON. A JSON null counts as absent.

internal val JsonFormat = kotlinx.serialization.json.Json { ignoreUnknownKeys = true }

private fun JsonObject.primitive(key: String): JsonPrimitive? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }

internal fun JsonObject.has(key: String): Boolean = this[key] != null && this[key] !is JsonNull

internal fun JsonObject.str(key: String): String? = primitive(key)?.let {
    if (it.isString) it.content else invalid("$key must be text")
}

internal fun JsonObject.reqStr(key: String): String = str(key) ?: invalid("$key is required")

internal fun JsonObject.long(key: String): Long? = primitive(key)?.let {
    if (it.isString) invalid("$key must be a number") else it.longOrNull ?: invalid("$key must be a whole number")
}

internal fun JsonObject.int(key: String): Int? = long(key)?.toInt()

internal fun JsonObject.double(key: String): Double? = primitive(key)?.let {
    if (it.isString) invalid("$key must be a number") else it.doubleOrNull ?: invalid("$key must be a number")
}

internal fun JsonObject.bool(key: String): Boolean? = primitive(key)?.let {
    if (it.isString) invalid("$key must be true or false") else it.booleanOrNull ?: invalid("$key must be true or false")
}

internal fun JsonObject.objOrNull(key: String): JsonObject? =
    this[key]?.takeIf { it !is JsonNull }?.let { it as? JsonObject ?: invalid("$key must be an object") }

internal fun JsonObject.arr(key: String): JsonArray =
    this[key]?.takeIf { it !is JsonNull }?.let { it as? JsonArray ?: invalid("$key must be a list") } ?: JsonArray(emptyList())

internal inline fun <reified E : Enum<E>> JsonObject.enum(key: String): E? =
    str(key)?.let { value -> enumValues<E>().firstOrNull { it.name == value } ?: invalid("$key has no value $value") }

internal inline fun <reified E : Enum<E>> enumOf(value: String, what: String): E =
    enumValues<E>().firstOrNull { it.name == value } ?: invalid("unknown $what $value")

internal fun JsonObject.instant(key: String): Instant? = primitive(key)?.let {
    try {
        if (it.isString) Instant.parse(it.content) else Instant.ofEpochSecond(it.longOrNull ?: invalid("$key is no time"))
    } catch (e: java.time.format.DateTimeParseException) {
        invalid("$key is no ISO-8601 time")
    }
}

// Building JSON. Null values are left out, so every optional DTO field falls back to its default.

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { (key, value) -> key to toJson(value) })

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Enum<*> -> JsonPrimitive(value.name)
    is Instant -> JsonPrimitive(value.toString())
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
    is Iterable<*> -> JsonArray(value.map(::toJson))
    else -> throw IllegalArgumentException("No JSON form for ${value::class}")
}
