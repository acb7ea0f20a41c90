package app.schedule.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Recursively converts a JsonElement tree into a plain object map
 * (Map → LinkedHashMap, JSON array → List, primitives → corresponding JVM types).
 */
internal fun JsonElement.toPlainObject(): Any? = when (this) {
    is JsonNull -> null
    is JsonObject -> mapValues { (_, v) -> v.toPlainObject() }
    is JsonArray -> map { it.toPlainObject() }
    is JsonPrimitive -> if (isString) content
    else booleanOrNull ?: longOrNull ?: doubleOrNull
}
