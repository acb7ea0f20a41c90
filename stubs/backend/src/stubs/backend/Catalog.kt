/*
 * The stub backend's catalog: countries (status, unit, legal policy), platform votes, country
 * waitlists and platform suggestions, plans, mileage rates, platform modules with specs signed by
 * the stub's own Ed25519 key, and app releases with a downloadable file and its SHA-256. The
 * catalog starts with a small seed (seed()) that tests may change through StubBackend's hooks.
 */
package stubs.backend

import app.offers.BillingPeriod
import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import app.offers.PlanType
import app.offers.Platform
import kotlinx.serialization.json.JsonObject
import java.time.Duration
import java.time.Instant
import java.util.Base64

class CountryInfo(var status: CountryStatus, var unit: DistanceUnit, var legalPolicyId: String, var voteLimit: Int = 3) {
    internal val votes = HashMap<Platform, MutableSet<String>>()
    internal val waitlist = LinkedHashSet<String>()
}

class PlanOffer(val plan: PlanType, val period: BillingPeriod, val priceCents: Long, val currency: String, val trialDays: Int)

internal class Module(val platform: Platform) {
    val countries = LinkedHashSet<Country>()
    var status = "COMING_SOON"
    var beta = false
    var autoAvailable = true
    var autoNote: String? = null
    var updatedAt: Instant = Instant.EPOCH
    /** Published versions as ModuleVersionResponse objects, oldest first. */
    val versions = ArrayList<JsonObject>()
}

internal class Release(val id: String, val channel: String, val json: JsonObject, val file: ByteArray)

internal class Catalog(private val stub: StubBackend, val moduleKey: Ed25519Key, val moduleKeyId: String) {
    val countries = LinkedHashMap<Country, CountryInfo>()
    val plans = ArrayList<PlanOffer>()
    val mileageRates = LinkedHashMap<Country, MutableList<JsonObject>>()
    val modules = LinkedHashMap<Platform, Module>()
    val releases = ArrayList<Release>()
    val suggestions = ArrayList<JsonObject>()

    fun country(code: Country): CountryInfo = countries.getOrPut(code) { CountryInfo(CountryStatus.HIDDEN, DistanceUnit.KM, "standard") }

    // Countries, votes, waitlist, suggestions

    private fun availableIn(code: Country): List<Module> = modules.values.filter { code in it.countries }

    private fun countryJson(code: Country, info: CountryInfo) = obj(
        "code" to code.name, "status" to info.status, "distanceUnit" to info.unit, "legalPolicyId" to info.legalPolicyId,
        "platformCount" to availableIn(code).count { it.status == "OK" },
        "soonCount" to availableIn(code).count { it.status == "COMING_SOON" },
    )

    /** The votes of [code]: every platform not yet served there, most votes first. */
    private fun votes(code: Country, viewer: Account?): Reply {
        val info = country(code)
        val served = availableIn(code).filter { it.status == "OK" }.map { it.platform }.toSet()
        val candidates = Platform.entries.filter { it !in served }
            .sortedByDescending { info.votes[it]?.size ?: 0 }
        return Reply.json(obj(
            "country" to code.name, "limit" to info.voteLimit,
            "used" to (viewer?.let { a -> info.votes.values.count { a.id in it } } ?: 0),
            "notify" to (viewer != null && viewer.id in info.waitlist),
            "platforms" to candidates.map { p ->
                val voters = info.votes[p].orEmpty()
                obj("platform" to p, "votes" to voters.size, "voted" to (viewer != null && viewer.id in voters))
            },
        ))
    }

    private fun countryParam(value: String?): Country {
        val code = enumOf<Country>(value ?: invalid("country is required"), "country")
        if (country(code).status == CountryStatus.HIDDEN) throw ApiError(422, "country_unavailable")
        return code
    }

    private fun vote(call: Call, add: Boolean): Reply {
        val account = call.user
        val code = countryParam(call.query["country"])
        val platform = enumOf<Platform>(call.param("platform"), "platform")
        val info = country(code)
        if (add) {
            if (availableIn(code).any { it.platform == platform && it.status == "OK" }) invalid("$platform is already served in $code")
            val voters = info.votes.getOrPut(platform) { LinkedHashSet() }
            if (account.id !in voters && info.votes.values.count { account.id in it } >= info.voteLimit) {
                throw ApiError(409, "vote_limit")
            }
            voters += account.id
        } else {
            info.votes[platform]?.remove(account.id)
        }
        return votes(code, account)
    }

    private fun waitlist(call: Call, join: Boolean): Reply {
        val code = countryParam(call.param("country"))
        val info = country(code)
        if (join) info.waitlist += call.user.id else info.waitlist -= call.user.id
        return votes(code, call.user)
    }

    private fun suggest(call: Call): Reply {
        val code = countryParam(call.body.str("country"))
        val name = call.body.str("name")?.trim().orEmpty()
        if (name.isEmpty() || name.length > 60) throw ApiError(422, "suggestion_invalid")
        val by = call.account?.id
        val since = stub.now().minus(Duration.ofDays(1))
        if (by != null && suggestions.count { it.str("accountId") == by && it.instant("at")!!.isAfter(since) } >= 5) {
            throw ApiError(429, "suggestion_limit")
        }
        suggestions += obj("country" to code.name, "name" to name, "accountId" to by, "at" to stub.now())
        return Reply.empty()
    }

    // Plans and mileage rates

    private fun planJson(p: PlanOffer) = obj(
        "plan" to p.plan, "period" to p.period, "priceCents" to p.priceCents, "currency" to p.currency,
        "trialDays" to p.trialDays,
        "weeklyPriceCents" to p.priceCents * (if (p.period == BillingPeriod.MONTHLY) 12 else 1) / 52,
    )

    fun setMileageRate(country: Country, year: Int, unit: DistanceUnit, currency: String, tiers: List<Pair<Double, Double?>>) {
        val list = mileageRates.getOrPut(country) { ArrayList() }
        list.removeIf { it.int("year") == year }
        list += obj(
            "country" to country, "year" to year, "unit" to unit, "currency" to currency,
            "tiers" to tiers.map { (rate, upTo) -> obj("rate" to rate, "upTo" to upTo) },
        )
        list.sortBy { it.int("year") }
    }

    // Modules

    /** Publishes [spec] (its "version" names the version) as the newest module of [platform]. */
    fun publishModule(platform: Platform, spec: JsonObject, minAppVersion: String, countries: Collection<Country>, signed: Boolean) {
        val module = modules.getOrPut(platform) { Module(platform) }
        val specJson = spec.toString()
        val signature = Base64.getEncoder().encodeToString(moduleKey.sign(specJson.toByteArray(Charsets.UTF_8)))
        module.countries += countries
        module.status = "OK"
        module.updatedAt = stub.now()
        module.versions += obj(
            "platform" to platform, "version" to spec.reqStr("version"), "minAppVersion" to minAppVersion,
            "spec" to spec, "specJson" to specJson,
            "signature" to signature.takeIf { signed }, "keyId" to moduleKeyId.takeIf { signed },
        )
    }

    private fun moduleJson(m: Module) = obj(
        "platform" to m.platform, "displayName" to m.platform.displayName, "status" to m.status,
        "currentVersion" to m.versions.lastOrNull()?.str("version")?.takeIf { m.status != "COMING_SOON" },
        "updatedAt" to m.updatedAt, "beta" to m.beta, "autoAvailable" to m.autoAvailable, "autoNote" to m.autoNote,
    )

    private fun latestModule(call: Call): Reply {
        val module = Platform.entries.firstOrNull { it.name == call.param("platform") }?.let { modules[it] }
        val latest = module?.takeIf { it.status != "COMING_SOON" }?.versions?.lastOrNull() ?: return Reply.empty()
        return Reply.json(latest)
    }

    // App releases

    /** [served] is what the download sends; other bytes than [file] stand for a file damaged on the way. */
    fun publishRelease(channel: String, versionCode: Int, versionName: String, file: ByteArray, notes: String?, served: ByteArray = file): String {
        val id = "rel_$versionCode" + "_" + channel.filter(Char::isLetterOrDigit)
        releases.removeIf { it.id == id }
        releases += Release(id, channel, obj(
            "id" to id, "versionCode" to versionCode, "versionName" to versionName, "sha256" to sha256Hex(file),
            "sizeBytes" to file.size.toLong(), "notes" to notes, "downloadPath" to "/app-releases/$id/download",
        ), served)
        return id
    }

    private fun latestRelease(call: Call): Reply {
        val channel = call.query["channel"] ?: invalid("channel is required")
        val current = call.query["versionCode"]?.toIntOrNull() ?: invalid("versionCode is required")
        val newest = releases.filter { it.channel == channel && it.json.int("versionCode")!! > current }
            .maxByOrNull { it.json.int("versionCode")!! } ?: return Reply.empty()
        return Reply.json(newest.json)
    }

    private fun download(call: Call): Reply {
        val release = releases.firstOrNull { it.id == call.param("id") } ?: notFound("release")
        return Reply(200, release.file, "application/vnd.android.package-archive")
    }

    fun routes(r: Router) {
        r.get("/v1/countries", Auth.NONE) { Reply.json(toJson(countries.filter { it.value.status != CountryStatus.HIDDEN }.map { (c, i) -> countryJson(c, i) })) }
        r.get("/v1/countries/{country}/votes", Auth.OPTIONAL) { votes(countryParam(it.param("country")), it.account) }
        r.post("/v1/countries/{country}/waitlist", Auth.REQUIRED) { waitlist(it, true) }
        r.delete("/v1/countries/{country}/waitlist", Auth.REQUIRED) { waitlist(it, false) }
        r.post("/v1/platforms/{platform}/votes", Auth.REQUIRED) { vote(it, true) }
        r.delete("/v1/platforms/{platform}/votes", Auth.REQUIRED) { vote(it, false) }
        r.post("/v1/platform-suggestions", Auth.OPTIONAL, ::suggest)
        r.get("/v1/plans", Auth.NONE) { Reply.json(toJson(plans.map(::planJson))) }
        r.get("/v1/mileage-rates", Auth.NONE) { Reply.json(toJson(mileageRates[countryParam(it.query["country"])].orEmpty())) }
        r.get("/v1/modules", Auth.NONE) { Reply.json(toJson(availableIn(countryParam(it.query["country"])).map(::moduleJson))) }
        r.get("/v1/modules/{platform}/latest", Auth.NONE, ::latestModule)
        r.get("/v1/app-releases/latest", Auth.NONE, ::latestRelease)
        // The app joins its base URL and downloadPath; both base forms (with or without /v1) work.
        r.get("/v1/app-releases/{id}/download", Auth.NONE, ::download)
        r.get("/app-releases/{id}/download", Auth.NONE, ::download)
    }

    /** The starting catalog: a few countries, plans, rates and sample modules. */
    fun seed() {
        countries[Country.CA] = CountryInfo(CountryStatus.OPEN, DistanceUnit.KM, "law25")
        countries[Country.US] = CountryInfo(CountryStatus.OPEN, DistanceUnit.MI, "standard")
        countries[Country.FR] = CountryInfo(CountryStatus.OPEN, DistanceUnit.KM, "gdpr")
        for (c in listOf(Country.MX, Country.MA, Country.IN)) countries[c] = CountryInfo(CountryStatus.SOON, DistanceUnit.KM, "standard")
        countries[Country.SN] = CountryInfo(CountryStatus.HIDDEN, DistanceUnit.KM, "standard")
        plans += PlanOffer(PlanType.SOLO, BillingPeriod.MONTHLY, 999, "USD", 7)
        plans += PlanOffer(PlanType.SOLO, BillingPeriod.ANNUAL, 7999, "USD", 7)
        plans += PlanOffer(PlanType.PRO, BillingPeriod.MONTHLY, 1999, "USD", 7)
        plans += PlanOffer(PlanType.PRO, BillingPeriod.ANNUAL, 15999, "USD", 7)
        setMileageRate(Country.CA, 2025, DistanceUnit.KM, "CAD", listOf(0.72 to 5000.0, 0.66 to null))
        setMileageRate(Country.US, 2025, DistanceUnit.MI, "USD", listOf(0.70 to null))
        val served = mapOf(
            Platform.UBER to listOf(Country.CA, Country.US, Country.FR), Platform.UBER_EATS to listOf(Country.CA, Country.US, Country.FR),
            Platform.LYFT to listOf(Country.CA, Country.US), Platform.DOORDASH to listOf(Country.CA, Country.US),
            Platform.INSTACART to listOf(Country.CA, Country.US), Platform.GRUBHUB to listOf(Country.US),
            Platform.BOLT to listOf(Country.FR), Platform.DELIVEROO to listOf(Country.FR),
        )
        for ((platform, where) in served) publishModule(platform, sampleSpec(platform, "1.0.0"), "0.1.0", where, signed = true)
        for ((platform, where) in mapOf(Platform.SKIP to Country.CA, Platform.FANTUAN to Country.CA, Platform.HEETCH to Country.FR)) {
            modules.getOrPut(platform) { Module(platform) }.countries += where
        }
    }

    companion object {
        /**
         * A small valid module spec: an offer screen shows an Accept button, a $ price and km/min
         * figures, and the driver shows as "You're online" or "You're offline". Uber and Uber Eats
         * share one app: an offer with a delivery word is Uber Eats', one without it Uber's.
         */
        fun sampleSpec(platform: Platform, version: String): JsonObject = obj(
            "platform" to platform, "version" to version, "minAppVersion" to "0.1.0",
            "packageNames" to platform.packageNames.ifEmpty { setOf("com.example.${platform.name.lowercase()}") },
            "detect" to obj(
                "anyOf" to listOf(obj("textMatches" to "(?i)^\\s*(accept|match)\\s*$")),
                "allOf" to DELIVERY.takeIf { platform == Platform.UBER_EATS },
                "noneOf" to DELIVERY.takeIf { platform == Platform.UBER },
            ),
            "extract" to obj(
                "price" to listOf(obj("pattern" to "\\$\\s?([0-9]+(?:[.,][0-9]{1,2})?)", "type" to "PRICE", "group" to 1)),
                "trip_km" to listOf(obj("pattern" to "([0-9]+(?:[.,][0-9]+)?)\\s?km", "type" to "KM", "group" to 1)),
                "pickup_min" to listOf(obj("pattern" to "([0-9]+)\\s?min", "type" to "MINUTES", "group" to 1)),
            ),
            "required" to listOf("price"),
            "presence" to obj("online" to textRule("(?i)you.re online"), "offline" to textRule("(?i)you.re offline")),
        )

        private val DELIVERY = listOf(obj("textMatches" to "(?i)\\bdeliver(y|ies)?\\b"))

        private fun textRule(pattern: String) = obj("anyOf" to listOf(obj("textMatches" to pattern)))
    }
}
