/*
 * Builds a ModuleSpec from a module's JSON spec, given as plain objects (maps, lists, strings,
 * Long/Double numbers, booleans; see toPlainObject). The keys are the property names of the spec
 * classes: platform, version, minAppVersion, packageNames, detect, extract, required,
 * requiredAnyOf, actions, reveals, tripEnd, tripStart, accepted, presence, screenshot,
 * requestNotification and earningsToday. Fields are named by their wireName ("price",
 * "trip_km"), actions by their key ("go_online"), field types and platforms by enum name. Any
 * missing or malformed part, and any check the spec classes make on construction, ends in a
 * ModuleSpecException.
 */
package app.ui

import app.extract.CaptureSession
import app.extract.FieldKey
import app.extract.FieldSpec
import app.extract.FieldType
import app.extract.ModuleSpec
import app.extract.ModuleSpecException
import app.extract.NodeSelector
import app.extract.PresenceConditions
import app.extract.RequestNotificationSpec
import app.extract.Rules
import app.extract.Screenshot
import app.offers.Platform

/** Parses one module spec; throws [ModuleSpecException] when it is not a valid spec. */
fun parseModule(spec: Map<String, Any?>): ModuleSpec = try {
    ModuleSpec(
        platform = spec.requireString("platform").let { name ->
            Platform.entries.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
                ?: throw ModuleSpecException("Unknown platform $name")
        },
        version = spec.requireString("version"),
        minAppVersion = spec.requireString("minAppVersion"),
        packageNames = spec.requireList("packageNames").map { it.asString("packageNames") }.toSet(),
        detect = parseRules(spec.requireMap("detect"), "detect"),
        extract = spec.requireMap("extract").entries.associate { (key, specs) ->
            fieldKey(key) to specs.asList("extract.$key").map { parseFieldSpec(it.asMap("extract.$key"), "extract.$key") }
        },
        required = spec.optionalList("required").map { fieldKey(it.asString("required")) }.toSet(),
        requiredAnyOf = spec.optionalList("requiredAnyOf").mapTo(ArrayList()) { group ->
            group.asList("requiredAnyOf").map { fieldKey(it.asString("requiredAnyOf")) }.toSet()
        },
        actions = spec.optionalMap("actions").entries.associate { (key, steps) ->
            captureSession(key) to steps.asList("actions.$key").map { parseSelector(it.asMap("actions.$key"), "actions.$key") }
        },
        reveals = spec.optionalMap("reveals").entries.associate { (key, selector) ->
            captureSession(key) to parseSelector(selector.asMap("reveals.$key"), "reveals.$key")
        },
        tripEnd = spec.optionalMapOrNull("tripEnd")?.let { parseRules(it, "tripEnd") },
        tripStart = spec.optionalMapOrNull("tripStart")?.let { parseRules(it, "tripStart") },
        accepted = spec.optionalMapOrNull("accepted")?.let { parseRules(it, "accepted") },
        presence = spec.optionalMapOrNull("presence")?.let { presence ->
            PresenceConditions(
                online = presence.optionalMapOrNull("online")?.let { parseRules(it, "presence.online") },
                offline = presence.optionalMapOrNull("offline")?.let { parseRules(it, "presence.offline") },
            )
        },
        screenshot = spec.optionalMapOrNull("screenshot")?.let { screenshot ->
            Screenshot(
                priceDecimals = screenshot.optionalInt("priceDecimals"),
                distanceDecimals = screenshot.optionalInt("distanceDecimals"),
            )
        },
        requestNotification = spec.optionalMapOrNull("requestNotification")?.let { notification ->
            RequestNotificationSpec(
                textMatches = Regex(notification.requireString("textMatches")),
                channelMatches = notification.optionalString("channelMatches")?.let(::Regex),
            )
        },
        earningsToday = spec.optionalMapOrNull("earningsToday")?.let { parseSelector(it, "earningsToday") },
    )
} catch (e: ModuleSpecException) {
    throw e
} catch (e: IllegalArgumentException) {
    // The spec classes check themselves with require, and a bad pattern throws
    // PatternSyntaxException, which is an IllegalArgumentException too.
    throw ModuleSpecException("Invalid module spec: ${e.message}", e)
}

private fun parseRules(map: Map<String, Any?>, path: String): Rules = Rules(
    anyOf = map.optionalList("anyOf").map { parseSelector(it.asMap("$path.anyOf"), "$path.anyOf") },
    allOf = map.optionalList("allOf").map { parseSelector(it.asMap("$path.allOf"), "$path.allOf") },
    noneOf = map.optionalList("noneOf").map { parseSelector(it.asMap("$path.noneOf"), "$path.noneOf") },
)

private fun parseSelector(map: Map<String, Any?>, path: String): NodeSelector = NodeSelector(
    textMatches = map.optionalString("textMatches")?.let(::Regex),
    contentDescMatches = map.optionalString("contentDescMatches")?.let(::Regex),
    viewIdMatches = map.optionalString("viewIdMatches")?.let(::Regex),
    className = map.optionalString("className"),
    childOf = map.optionalMapOrNull("childOf")?.let { parseSelector(it, "$path.childOf") },
    anyOf = map.optionalList("anyOf").mapTo(ArrayList()) { parseSelector(it.asMap("$path.anyOf"), "$path.anyOf") },
)

private fun parseFieldSpec(map: Map<String, Any?>, path: String): FieldSpec = FieldSpec(
    pattern = Regex(map.requireString("pattern")),
    type = map.requireString("type").let { name ->
        FieldType.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: throw ModuleSpecException("Unknown field type $name in $path")
    },
    group = map.optionalInt("group") ?: 0,
    majorGroup = map.optionalInt("majorGroup"),
    scope = map.optionalMapOrNull("scope")?.let { parseSelector(it, "$path.scope") },
    aliases = map.optionalMap("aliases").entries.associate { (pattern, rideType) ->
        Regex(pattern) to rideType.asString("$path.aliases")
    },
    tracked = map["tracked"]?.let { it as? Boolean ?: throw ModuleSpecException("$path.tracked must be a boolean") } ?: false,
)

private fun fieldKey(name: String): FieldKey =
    FieldKey.entries.firstOrNull { it.wireName == name || it.name == name }
        ?: throw ModuleSpecException("Unknown field $name")

private fun captureSession(name: String): CaptureSession =
    CaptureSession.entries.firstOrNull { it.key == name || it.name == name }
        ?: throw ModuleSpecException("Unknown action $name")

private fun Any?.asString(path: String): String =
    this as? String ?: throw ModuleSpecException("$path must be text")

private fun Any?.asList(path: String): List<Any?> =
    this as? List<*> ?: throw ModuleSpecException("$path must be a list")

@Suppress("UNCHECKED_CAST")
private fun Any?.asMap(path: String): Map<String, Any?> =
    this as? Map<String, Any?> ?: throw ModuleSpecException("$path must be an object")

private fun Map<String, Any?>.requireString(key: String): String = this[key].asString(key)

private fun Map<String, Any?>.optionalString(key: String): String? = this[key]?.asString(key)

private fun Map<String, Any?>.requireList(key: String): List<Any?> = this[key].asList(key)

private fun Map<String, Any?>.optionalList(key: String): List<Any?> = this[key]?.asList(key) ?: emptyList()

private fun Map<String, Any?>.requireMap(key: String): Map<String, Any?> = this[key].asMap(key)

private fun Map<String, Any?>.optionalMap(key: String): Map<String, Any?> = this[key]?.asMap(key) ?: emptyMap()

private fun Map<String, Any?>.optionalMapOrNull(key: String): Map<String, Any?>? = this[key]?.asMap(key)

/** Whole numbers only: 2 and 2.0 give 2, 2.5 or text is refused. */
private fun Map<String, Any?>.optionalInt(key: String): Int? = when (val value = this[key]) {
    null -> null
    is Long -> value.toInt()
    is Int -> value
    is Double -> value.toInt().takeIf { it.toDouble() == value }
        ?: throw ModuleSpecException("$key must be a whole number")
    else -> throw ModuleSpecException("$key must be a number")
}
