/*
 * Per-account records of the stub backend: vehicles with optimistic versions (a stale baseVersion
 * gets 409 vehicle_conflict; one vehicle is active), screen cases (duplicates counted by their
 * content, counts since a time, delete all), telemetry events, the rule set the app syncs (a stale
 * baseVersion gets 409 rules_conflict), the suggestion settings, and rule suggestions worked out
 * from the percentiles the app sends.
 */
package stubs.backend

import app.offers.EnergyType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import kotlin.math.roundToInt

class Vehicle internal constructor(val id: String, val createdAt: Instant) {
    var name = ""
    var energy = ""
    var costPerKm: Double? = null
    var active = false
    var version = 0L
    var updatedAt: Instant = createdAt
}

internal class ScreenCase(val id: String, val fingerprint: String, val receivedAt: Instant, val request: JsonObject) {
    var occurrences = 1
}

/**
 * One account's rule set as the app stores it: its profiles kept as the app sent them, the zones
 * and the version each accepted upload raises.
 */
internal class RuleSetRecord {
    var lastManualProfileId: String? = null
    var profiles = JsonArray(emptyList())
    var zones = JsonArray(emptyList())
    var version = 0L
}

internal class Records(private val stub: StubBackend) {
    val vehicles = HashMap<String, LinkedHashMap<String, Vehicle>>()
    val ruleSets = HashMap<String, RuleSetRecord>()

    /** The suggestion settings every account gets: engine on, 7 days or 50 offers, 24 h between two. */
    var suggestionSettings: JsonObject = obj("aiEnabled" to true, "minHistoryDays" to 7, "minHistoryOffers" to 50, "cooldownHours" to 24)
    val screenCases = HashMap<String, MutableList<ScreenCase>>()
    val telemetry = ArrayList<JsonObject>()

    fun forget(accountId: String) {
        vehicles.remove(accountId)
        screenCases.remove(accountId)
        ruleSets.remove(accountId)
    }

    // Vehicles

    private fun vehiclesOf(account: Account) = vehicles.getOrPut(account.id) { LinkedHashMap() }

    private fun vehicleJson(v: Vehicle) = obj(
        "id" to v.id, "name" to v.name, "energy" to v.energy, "costPerKm" to v.costPerKm, "active" to v.active,
        "version" to v.version, "createdAt" to v.createdAt, "updatedAt" to v.updatedAt,
    )

    private fun vehicleList(account: Account) = Reply.json(toJson(vehiclesOf(account).values.map(::vehicleJson)))

    /** Creates (baseVersion null) or updates (baseVersion = the stored version) one vehicle. */
    private fun putVehicle(call: Call): Reply {
        val list = vehiclesOf(call.user)
        val id = call.param("id")
        val body = call.body
        val name = body.reqStr("name").trim()
        val energy = body.reqStr("energy")
        val cost = body.double("costPerKm")
        if (name.isEmpty() || name.length > MAX_NAME) invalid("name must have 1 to $MAX_NAME characters")
        if (EnergyType.entries.none { it.name == energy }) invalid("unknown energy $energy")
        if (cost != null && (cost < 0 || cost > MAX_COST_PER_KM)) invalid("costPerKm must be 0 to $MAX_COST_PER_KM")
        val existing = list[id]
        if (body.long("baseVersion") != existing?.version) throw ApiError(409, "vehicle_conflict")
        if (existing == null && list.size >= MAX_VEHICLES) invalid("at most $MAX_VEHICLES vehicles")
        val vehicle = existing ?: Vehicle(id, stub.now()).also {
            it.active = list.values.none(Vehicle::active)
            list[id] = it
        }
        vehicle.name = name
        vehicle.energy = energy
        vehicle.costPerKm = cost
        vehicle.version++
        vehicle.updatedAt = stub.now()
        return Reply.json(vehicleJson(vehicle))
    }

    private fun deleteVehicle(call: Call): Reply {
        val list = vehiclesOf(call.user)
        val removed = list.remove(call.param("id")) ?: notFound("vehicle")
        // The oldest remaining vehicle takes over when the active one goes.
        if (removed.active) list.values.firstOrNull()?.active = true
        return vehicleList(call.user)
    }

    private fun activateVehicle(call: Call): Reply {
        val list = vehiclesOf(call.user)
        val chosen = list[call.param("id")] ?: notFound("vehicle")
        for (v in list.values) {
            if (v.active != (v === chosen)) {
                v.active = v === chosen
                v.version++
                v.updatedAt = stub.now()
            }
        }
        return vehicleList(call.user)
    }

    // Screen cases

    private fun createScreenCase(call: Call): Reply {
        val body = call.body
        for (key in listOf("platform", "moduleVersion", "kind")) body.reqStr(key)
        body.instant("capturedAt") ?: invalid("capturedAt is required")
        body.objOrNull("screen") ?: invalid("screen is required")
        // The same screen, platform, module version, kind and missing fields make one case.
        val fingerprint = sha256Hex(listOf("platform", "moduleVersion", "kind", "missingFields", "screen")
            .joinToString("|") { body[it].toString() }.toByteArray())
        val cases = screenCases.getOrPut(call.user.id) { ArrayList() }
        val existing = cases.firstOrNull { it.fingerprint == fingerprint }
        val case = existing?.also { it.occurrences++ }
            ?: ScreenCase(stub.accounts.newId("sc"), fingerprint, stub.now(), body).also { cases += it }
        return Reply.json(obj("id" to case.id, "duplicate" to (existing != null), "occurrences" to case.occurrences), 201)
    }

    private fun countScreenCases(call: Call): Reply {
        val since = call.query["since"]?.let { obj("t" to it).instant("t") } ?: Instant.EPOCH
        val count = screenCases[call.user.id].orEmpty().count { !it.receivedAt.isBefore(since) }
        return Reply.json(obj("count" to count))
    }

    private fun deleteScreenCases(call: Call): Reply {
        val removed = screenCases.remove(call.user.id)?.size ?: 0
        return Reply.json(obj("deleted" to removed))
    }

    // Telemetry: one event, or a batch {events: [...], installId}.

    private fun sendTelemetry(call: Call): Reply {
        val body = call.body
        val events = if (body.has("events")) body.arr("events").map { it as? JsonObject ?: invalid("events holds objects") } else listOf(body)
        for (event in events) {
            event.reqStr("kind")
            event.instant("occurredAt") ?: invalid("occurredAt is required")
        }
        events.mapTo(telemetry) {
            JsonObject(it + mapOf("accountId" to toJson(call.user.id), "installId" to toJson(body.str("installId"))))
        }
        return Reply.empty(202)
    }

    // Rule set: GET gives the stored copy; PUT replaces it when its baseVersion is the stored
    // version (or null, which overwrites whatever is there). The upload names its zones by id:
    // stored zones it doesn't name are dropped.

    fun ruleSetOf(accountId: String) = ruleSets.getOrPut(accountId) { RuleSetRecord() }

    fun ruleSetJson(r: RuleSetRecord) = obj(
        "lastManualProfileId" to r.lastManualProfileId, "profiles" to r.profiles, "zones" to r.zones, "version" to r.version,
    )

    private fun putRuleSet(call: Call): Reply {
        val body = call.body
        val record = ruleSetOf(call.user.id)
        for (key in listOf("activeProfileId", "profiles", "zones", "baseVersion")) {
            if (!body.containsKey(key)) invalid("$key is required")
        }
        val base = body.long("baseVersion")
        if (base != null && base != record.version) throw ApiError(409, "rules_conflict")
        val profiles = body.arr("profiles")
        for (p in profiles) {
            val profile = p as? JsonObject ?: invalid("profiles holds objects")
            profile.reqStr("id")
            profile.objOrNull("categoryRules") ?: invalid("categoryRules is required")
        }
        val zoneIds = body.arr("zones").map { (it as? kotlinx.serialization.json.JsonPrimitive)?.content ?: invalid("zones holds ids") }.toSet()
        record.lastManualProfileId = body.str("activeProfileId")
        record.profiles = profiles
        record.zones = JsonArray(record.zones.filter { (it as? JsonObject)?.str("id") in zoneIds })
        record.version++
        return Reply.json(ruleSetJson(record))
    }

    // Rule suggestions: thresholds from the percentiles of each category, leaning on the goal.

    private fun suggestRules(call: Call): Reply {
        val answers = call.body.objOrNull("answers") ?: invalid("answers is required")
        val aggregates = call.body.objOrNull("aggregates") ?: invalid("aggregates is required")
        val categories = aggregates.arr("categories").map { it as? JsonObject ?: invalid("categories holds objects") }
        if (categories.none { (it.int("offers") ?: 0) > 0 }) throw ApiError(422, "suggestion_invalid", "no offers to learn from")
        val goal = answers.str("goal")
        fun JsonObject.pct(key: String, which: String) = objOrNull(key)?.double(which)
        val rules = categories.filter { (it.int("offers") ?: 0) > 0 }.associate { c ->
            val pickup = if (answers.bool("anyPickup") == true) null
            else answers.double("maxPickupKm") ?: c.pct("pickupKm", if (goal == "LESS_DRIVING") "p50" else "p75")
            c.reqStr("category") to obj(
                "minPrice" to c.pct("price", "p25"),
                "minPerKm" to c.pct("perKm", if (goal == "PER_DISTANCE") "p50" else "p25"),
                "minPerMin" to c.pct("perMin", if (goal == "PER_HOUR") "p50" else "p25"),
                "maxPickupKm" to pickup,
                "maxTripKm" to c.pct("tripKm", "p75").takeIf { goal == "LESS_DRIVING" },
                "maxStops" to c.pct("stops", "p75")?.roundToInt(),
            )
        }
        val days = aggregates.int("windowDays") ?: 0
        return Reply.json(obj(
            "source" to "server",
            "explanation" to "Thresholds from the last $days days of offers" + (goal?.let { ", aimed at $it" } ?: "") + ".",
            "profile" to obj("name" to "Suggested", "categoryRules" to rules),
        ))
    }

    fun routes(r: Router) {
        r.get("/v1/me/vehicles", Auth.REQUIRED) { vehicleList(it.user) }
        r.put("/v1/me/vehicles/{id}", Auth.REQUIRED, ::putVehicle)
        r.delete("/v1/me/vehicles/{id}", Auth.REQUIRED, ::deleteVehicle)
        r.post("/v1/me/vehicles/{id}/activate", Auth.REQUIRED, ::activateVehicle)
        r.post("/v1/me/screen-cases", Auth.REQUIRED, ::createScreenCase)
        r.get("/v1/me/screen-cases/count", Auth.REQUIRED, ::countScreenCases)
        r.delete("/v1/me/screen-cases", Auth.REQUIRED, ::deleteScreenCases)
        r.post("/v1/telemetry", Auth.REQUIRED, ::sendTelemetry)
        r.post("/v1/me/rules/suggestions", Auth.REQUIRED, ::suggestRules)
        r.get("/v1/me/rules/suggestions/settings", Auth.REQUIRED) { Reply.json(suggestionSettings) }
        r.get("/v1/me/rules", Auth.REQUIRED) { Reply.json(ruleSetJson(ruleSetOf(it.user.id))) }
        r.put("/v1/me/rules", Auth.REQUIRED, ::putRuleSet)
    }

    companion object {
        // The app's VehicleRules: maxVehicles=10, maxNameLength=40, maxCostPerKm=5.0.
        const val MAX_VEHICLES = 10
        const val MAX_NAME = 40
        const val MAX_COST_PER_KM = 5.0
    }
}
