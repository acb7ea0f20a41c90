/*
 * StubBackend: a small HTTP server written for this project that stands in for the app's JSON
 * backend (https://api.service.example/v1), which cannot be reached here. It listens on 127.0.0.1
 * only (the JDK's com.sun.net.httpserver) and serves the paths the app calls under /v1, keeping
 * all state in memory: every answer comes from what earlier requests (or the seed catalog and
 * the test hooks below) put there. Errors use the app's error body {"code", "message"}.
 *
 *   val backend = StubBackend().start()          // a free port; start(8089) for a fixed one
 *   backend.baseUrl                              // "http://127.0.0.1:PORT/v1": the app's base URL
 *   backend.moduleKeyEntry                       // "stub-local:<Base64 DER>": add to the trusted module keys
 *   backend.stop()
 *
 * The areas live in Accounts.kt, Catalog.kt, Records.kt and Support.kt; Signing.kt holds the
 * module key and the Google ID tokens of the sign-in stand-in.
 */
package stubs.backend

import app.offers.BillingPeriod
import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import app.offers.PlanType
import app.offers.Platform
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubBackend @JvmOverloads constructor(
    private val clock: Clock = Clock.systemUTC(),
    /** The key id the module signatures carry. */
    val moduleKeyId: String = "stub-local",
    moduleKey: Ed25519Key = Ed25519Key.fromLabel("stubs.backend module signing key"),
    /** Issues and verifies the ID tokens of the Google sign-in stand-in. */
    val googleTokens: GoogleIdTokens = GoogleIdTokens(),
) {
    private val lock = Any()
    private var offset: Duration = Duration.ZERO
    internal val accounts = Accounts(this)
    internal val catalog = Catalog(this, moduleKey, moduleKeyId)
    internal val records = Records(this)
    internal val support = Support(this)
    private val routes = Router().also {
        accounts.routes(it)
        catalog.routes(it)
        records.routes(it)
        support.routes(it)
    }.routes
    private val log = ArrayList<String>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        catalog.seed()
        support.seed()
    }

    val port: Int get() = server?.address?.port ?: throw IllegalStateException("The stub backend is not started")

    /** "http://127.0.0.1:PORT": where checkout and billing pages are served. */
    val origin: String get() = "http://127.0.0.1:$port"

    /** The base URL the app's API client should use in place of https://api.service.example/v1. */
    val baseUrl: String get() = "$origin/v1"

    /** The module signing key as DER SubjectPublicKeyInfo in Base64. */
    val modulePublicKeyBase64: String = Base64.getEncoder().encodeToString(moduleKey.publicKeyDer)

    /** The entry for the app's "keyId:base64" list of trusted module keys. */
    val moduleKeyEntry: String get() = "$moduleKeyId:$modulePublicKeyBase64"

    /** Starts listening on 127.0.0.1:[port]; 0 picks a free port. */
    @JvmOverloads
    fun start(port: Int = 0): StubBackend = apply {
        check(server == null) { "The stub backend is already started" }
        val pool = Executors.newCachedThreadPool { task -> Thread(task, "stub-backend").apply { isDaemon = true } }
        val created = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            executor = pool
        }
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // stub nobody stops does not keep the JVM alive.
        Thread { created.start() }.apply { isDaemon = true; start(); join() }
        server = created
        executor = pool
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    internal fun now(): Instant = clock.instant().plus(synchronized(lock) { offset })

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.rawPath
        val reply = try {
            val body = exchange.requestBody.readBytes()
            val candidates = routes.mapNotNull { route -> route.match(path)?.let { route to it } }
            if (candidates.isEmpty()) notFound(path)
            val (route, params) = candidates.firstOrNull { it.first.method == method }
                ?: throw ApiError(405, "method_not_allowed")
            synchronized(lock) {
                val header = exchange.requestHeaders.getFirst("Authorization")
                val account = when (route.auth) {
                    Auth.NONE -> null
                    Auth.OPTIONAL -> header?.let(accounts::authenticate)
                    Auth.REQUIRED -> accounts.authenticate(header)
                }
                val query = parseQuery(exchange.requestURI.rawQuery)
                route.handler(Call(method, path, params, query, exchange.requestHeaders.getFirst("Content-Type"), body, account))
            }
        } catch (e: ApiError) {
            Reply.error(e)
        } catch (e: Exception) {
            Reply.error(ApiError(500, "internal", e.toString()))
        }
        synchronized(lock) { log += "$method ${exchange.requestURI} ${reply.status}" }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
    }

    internal fun forgetAccount(account: Account) {
        records.forget(account.id)
        support.forget(account.id)
        for (info in catalog.countries.values) {
            info.waitlist -= account.id
            info.votes.values.forEach { it -= account.id }
        }
    }

    private fun <T> locked(block: () -> T): T = synchronized(lock, block)

    // Test hooks. Accounts are named by email.

    /** Gives [email] a paid plan (or FREE to take it away); only tests can do this. */
    @JvmOverloads
    fun setPlan(email: String, plan: PlanType, period: BillingPeriod = BillingPeriod.MONTHLY, status: String = "ACTIVE") = locked {
        val account = accounts.require(email)
        account.plan = plan
        account.planPeriod = period.takeIf { plan != PlanType.FREE }
        account.planStatus = status
        account.renewsAt = if (plan == PlanType.FREE) null else now().plus(Duration.ofDays(if (period == BillingPeriod.ANNUAL) 365 else 30))
    }

    /** Makes every access token expire now, so the next authenticated call gets 401 and refreshes. */
    fun expireAccessTokens() = locked { accounts.expireAccessTokens() }

    /** Makes every refresh token expire now, so a refresh fails and the app's session ends. */
    fun expireRefreshTokens() = locked { accounts.expireRefreshTokens() }

    /** Moves the stub's clock forward (token expiry, trials, reopen windows, country changes). */
    fun advanceClock(by: Duration) = locked { offset = offset.plus(by) }

    fun setTokenLifetimes(access: Duration, refresh: Duration) = locked {
        accounts.accessLifetime = access
        accounts.refreshLifetime = refresh
    }

    fun setCountryChangeCooldown(cooldown: Duration) = locked { accounts.countryChangeCooldown = cooldown }

    fun account(email: String): Account? = locked { accounts.byEmail(email) }

    /** The account as GET /me shows it. */
    fun user(email: String): JsonObject = locked { accounts.me(accounts.require(email)) }

    /** The account's entitlement as GET /me/entitlement shows it. */
    fun entitlement(email: String): JsonObject = locked { accounts.entitlement(accounts.require(email)) }

    fun checkouts(email: String): List<JsonObject> = locked { accounts.require(email).checkouts.toList() }

    fun passwordResets(): List<JsonObject> = locked { accounts.passwordResets.toList() }

    fun setCountry(country: Country, status: CountryStatus, unit: DistanceUnit, legalPolicyId: String = "standard") = locked {
        catalog.country(country).also {
            it.status = status
            it.unit = unit
            it.legalPolicyId = legalPolicyId
        }
        Unit
    }

    fun setPlans(plans: List<PlanOffer>) = locked {
        catalog.plans.clear()
        catalog.plans += plans
    }

    /** Sets the rates of one year; each tier is (rate, upTo), the last one usually without a bound. */
    fun setMileageRate(country: Country, year: Int, unit: DistanceUnit, currency: String, tiers: List<Pair<Double, Double?>>) =
        locked { catalog.setMileageRate(country, year, unit, currency, tiers) }

    /** Publishes a module version; [signed] false serves it without signature or key id. */
    @JvmOverloads
    fun publishModule(
        platform: Platform,
        spec: JsonObject = Catalog.sampleSpec(platform, "1.0.0"),
        minAppVersion: String = "0.1.0",
        countries: Collection<Country> = listOf(Country.CA),
        signed: Boolean = true,
    ) = locked { catalog.publishModule(platform, spec, minAppVersion, countries, signed) }

    /** A valid spec for [platform] at [version], to publish as is or to change. */
    fun sampleModuleSpec(platform: Platform, version: String): JsonObject = Catalog.sampleSpec(platform, version)

    /** Sets a module's listing: status OK, UNAVAILABLE or COMING_SOON, and the countries that list it. */
    @JvmOverloads
    fun setModuleStatus(platform: Platform, status: String, countries: Collection<Country> = emptyList()) = locked {
        require(status in setOf("OK", "UNAVAILABLE", "COMING_SOON")) { "Unknown module status $status" }
        catalog.modules.getOrPut(platform) { Module(platform) }.also {
            it.status = status
            it.countries += countries
            it.updatedAt = now()
        }
        Unit
    }

    /**
     * Publishes an app release; GET /app-releases/latest offers it to older versions of [channel].
     * The download serves [served] (by default [file], whose SHA-256 the release advertises).
     */
    @JvmOverloads
    fun publishRelease(versionCode: Int, versionName: String, file: ByteArray, channel: String = "direct", notes: String? = null, served: ByteArray = file): String =
        locked { catalog.publishRelease(channel, versionCode, versionName, file, notes, served) }

    fun platformSuggestions(): List<JsonObject> = locked { catalog.suggestions.toList() }

    fun vehicles(email: String): List<Vehicle> = locked { records.vehicles[accounts.require(email).id]?.values?.toList().orEmpty() }

    fun screenCaseCount(email: String): Int = locked { records.screenCases[accounts.require(email).id]?.size ?: 0 }

    fun telemetryEvents(): List<JsonObject> = locked { records.telemetry.toList() }

    /** The devices registered for [email] (POST /me/devices), by install id. */
    fun devices(email: String): Map<String, JsonObject> = locked { accounts.require(email).devices.toMap() }

    /** The suggestion settings GET /me/rules/suggestions/settings answers. */
    fun setSuggestionSettings(aiEnabled: Boolean, minHistoryDays: Int, minHistoryOffers: Int, cooldownHours: Int) = locked {
        records.suggestionSettings = obj(
            "aiEnabled" to aiEnabled, "minHistoryDays" to minHistoryDays,
            "minHistoryOffers" to minHistoryOffers, "cooldownHours" to cooldownHours,
        )
    }

    /** The account's rule set as GET /me/rules shows it. */
    fun ruleSet(email: String): JsonObject = locked { records.ruleSetJson(records.ruleSetOf(accounts.require(email).id)) }

    /**
     * Posts a message from the support team into a ticket (by number) or a conversation (by id),
     * as [author] AGENT, AI or SYSTEM.
     */
    @JvmOverloads
    fun supportReply(body: String, ticketNumber: Long? = null, conversationId: String? = null, agentName: String? = "Alex", author: String = "AGENT") =
        locked { support.reply(conversationId, ticketNumber, body, agentName, author) }

    /** The support conversations of [email], each as {conversation, messages}. */
    fun supportConversations(email: String): List<JsonObject> = locked { support.conversationsOf(accounts.require(email).id) }

    /** Support ticket [number] as {ticket, messages}, or null. */
    fun supportTicket(number: Long): JsonObject? = locked { support.ticketOf(number) }

    /** An ID token of the Google sign-in stand-in for [email], dated by the stub's clock. */
    @JvmOverloads
    fun issueGoogleIdToken(email: String, name: String? = null, emailVerified: Boolean = true): String =
        googleTokens.issue(email, name, emailVerified, now = now())

    /** "METHOD /path?query STATUS" for every request served so far. */
    fun requestLog(): List<String> = locked { log.toList() }

    companion object {
        /** Runs the stub on its own: `StubBackend [port]`; prints the base URL and the module key entry. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StubBackend().start(args.firstOrNull()?.toInt() ?: 0)
            println("Stub backend: ${backend.baseUrl}")
            println("Trusted module key entry: ${backend.moduleKeyEntry}")
            Thread.currentThread().join()
        }
    }
}
