/*
 * Accounts of the stub backend: email accounts with PBKDF2-hashed passwords and Google accounts,
 * access and refresh tokens that expire (refresh tokens rotate; logout revokes the session),
 * /me (read, update, delete), devices, the platform selection, referrals, and billing: trial,
 * entitlement, checkout and billing-portal links. Billing never takes money: a trial is refused,
 * a checkout only opens a page, and only test code (StubBackend.setPlan) gives a paid plan.
 */
package stubs.backend

import app.offers.BillingPeriod
import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import app.offers.PlanType
import app.offers.Platform
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class Account internal constructor(val id: String, email: String, val createdAt: Instant) {
    var email: String = email
        internal set
    internal var passwordHash: String? = null
    internal var googleSubject: String? = null
    var name: String? = null
        internal set
    var locale: String = "en"
        internal set
    var workerProfile: String? = null
        internal set
    var country: Country = Country.DEFAULT
        internal set
    /** Null until the user picks a unit. */
    var distanceUnit: DistanceUnit? = null
        internal set
    var phone: String? = null
        internal set
    internal var countryChangedAt: Instant? = null
    internal var supportPrefs = obj(
        "aiFirst" to true, "aiDataAccess" to false, "lockscreenPreview" to true,
        "push" to obj("teamReplies" to true, "emailReplies" to true, "ticketReceived" to false, "ticketResolved" to true),
    )
    /** Devices by install id. */
    val devices = LinkedHashMap<String, JsonObject>()
    /** Selected platforms with their notifyRestored flag. */
    val platforms = LinkedHashMap<Platform, Boolean>()
    internal lateinit var referralCode: String
    internal var referredBy: String? = null

    // Billing
    var plan: PlanType = PlanType.FREE
        internal set
    internal var planPeriod: BillingPeriod? = null
    internal var planStatus = "ACTIVE"
    internal var renewsAt: Instant? = null
    internal var trialPlan: PlanType? = null
    internal var trialEndsAt: Instant? = null
    internal val checkouts = ArrayList<JsonObject>()
}

internal class Accounts(private val stub: StubBackend) {
    val byId = LinkedHashMap<String, Account>()
    private val random = SecureRandom()
    private val access = HashMap<String, Grant>()
    private val refresh = HashMap<String, Grant>()
    private val failedLogins = HashMap<String, MutableList<Instant>>()
    val passwordResets = ArrayList<JsonObject>()

    var accessLifetime: Duration = Duration.ofMinutes(15)
    var refreshLifetime: Duration = Duration.ofDays(30)
    /** Time that must pass between two country changes; zero lets users change at will. */
    var countryChangeCooldown: Duration = Duration.ZERO

    /** A token's account, the session it belongs to (a login and its refreshes) and its expiry. */
    class Grant(val accountId: String, val session: String, var expiresAt: Instant)

    fun byEmail(email: String): Account? = byId.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun require(email: String): Account = byEmail(email) ?: throw IllegalArgumentException("No account $email")

    fun newId(prefix: String): String = prefix + "_" + token(9)

    private fun token(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    /** The account of a bearer token; throws 401 for a missing, unknown or expired one. */
    fun authenticate(header: String?): Account {
        val value = header?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: throw ApiError(401, "unauthorized", "no bearer token")
        val grant = access[value] ?: throw ApiError(401, "invalid_token")
        if (!grant.expiresAt.isAfter(stub.now())) throw ApiError(401, "token_expired")
        return byId[grant.accountId] ?: throw ApiError(401, "invalid_token")
    }

    private fun issueTokens(account: Account, session: String = newId("ses")): JsonObject {
        val now = stub.now()
        val accessToken = "at_" + token(24)
        val refreshToken = "rt_" + token(32)
        access[accessToken] = Grant(account.id, session, now.plus(accessLifetime))
        refresh[refreshToken] = Grant(account.id, session, now.plus(refreshLifetime))
        return obj("accessToken" to accessToken, "refreshToken" to refreshToken)
    }

    private fun revoke(predicate: (Grant) -> Boolean) {
        access.values.removeIf(predicate)
        refresh.values.removeIf(predicate)
    }

    fun expireAccessTokens() = access.values.forEach { it.expiresAt = stub.now() }

    fun expireRefreshTokens() = refresh.values.forEach { it.expiresAt = stub.now() }

    // Passwords: PBKDF2-HMAC-SHA256, stored as iterations:salt:hash.

    private fun hash(password: String, salt: ByteArray, iterations: Int): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, iterations, 256)).encoded

    private fun hashPassword(password: String): String {
        val salt = ByteArray(16).also(random::nextBytes)
        val b64 = Base64.getEncoder()
        return "$ITERATIONS:${b64.encodeToString(salt)}:${b64.encodeToString(hash(password, salt, ITERATIONS))}"
    }

    private fun passwordMatches(stored: String?, password: String): Boolean {
        val parts = stored?.split(':') ?: return false
        val b64 = Base64.getDecoder()
        return java.security.MessageDigest.isEqual(
            b64.decode(parts[2]), hash(password, b64.decode(parts[1]), parts[0].toInt()),
        )
    }

    // Checks shared by register, Google sign-in and PATCH /me.

    private fun checkCountry(country: Country) {
        if (stub.catalog.country(country).status == CountryStatus.HIDDEN) {
            throw ApiError(422, "country_unavailable", "$country is not served")
        }
    }

    /** A valid number in the international form the server stores and returns: "+" and its digits. */
    private fun checkPhone(phone: String): String {
        if (!PHONE.matches(phone)) throw ApiError(422, "invalid_phone")
        return "+" + phone.filter(Char::isDigit)
    }

    private fun createAccount(email: String, locale: String, country: Country): Account {
        checkCountry(country)
        val account = Account(newId("usr"), email, stub.now())
        account.locale = locale
        account.country = country
        do account.referralCode = token(6).uppercase().filter(Char::isLetterOrDigit).take(6)
        while (account.referralCode.length < 6 || byId.values.any { it.referralCode == account.referralCode })
        byId[account.id] = account
        return account
    }

    fun register(call: Call): Reply {
        val body = call.body
        val email = body.reqStr("email").trim()
        if (!EMAIL.matches(email)) invalid("email is not an address")
        val password = body.reqStr("password")
        if (password.length < 8) throw ApiError(422, "weak_password")
        val name = body.str("name")
        if (name != null && name.isBlank()) throw ApiError(422, "name_empty")
        val locale = body.reqStr("locale").ifBlank { invalid("locale is required") }
        val country = body.enum<Country>("country") ?: invalid("country is required")
        val phone = body.str("phone")?.let(::checkPhone)
        if (byEmail(email) != null) throw ApiError(409, "email_taken")
        val account = createAccount(email, locale, country)
        account.passwordHash = hashPassword(password)
        account.name = name?.trim()
        account.phone = phone
        // An unknown referral code is ignored rather than refusing the sign-up.
        account.referredBy = body.str("referralCode")?.trim()?.uppercase()
            ?.takeIf { code -> byId.values.any { it !== account && it.referralCode == code } }
        return Reply.json(issueTokens(account))
    }

    fun login(call: Call): Reply {
        val email = call.body.reqStr("email").trim().lowercase()
        val password = call.body.reqStr("password")
        val now = stub.now()
        val failures = failedLogins.getOrPut(email) { ArrayList() }
        failures.removeIf { it.isBefore(now.minus(LOCKOUT_WINDOW)) }
        if (failures.size >= MAX_FAILED_LOGINS) throw ApiError(429, "too_many_attempts")
        val account = byEmail(email)
        if (account == null || !passwordMatches(account.passwordHash, password)) {
            failures += now
            throw ApiError(401, "unauthorized", "wrong email or password")
        }
        failures.clear()
        return Reply.json(issueTokens(account))
    }

    fun google(call: Call): Reply {
        val claims = stub.googleTokens.verify(call.body.reqStr("idToken"), stub.now())
        if (claims.bool("email_verified") != true) throw ApiError(401, "google_email_unverified")
        val subject = claims.reqStr("sub")
        val email = claims.reqStr("email")
        val account = byId.values.firstOrNull { it.googleSubject == subject }
            ?: byEmail(email)?.also { it.googleSubject = subject }
            ?: createAccount(email, call.body.reqStr("locale"), call.body.enum<Country>("country") ?: invalid("country is required"))
                .also {
                    it.googleSubject = subject
                    it.name = claims.str("name")
                }
        return Reply.json(issueTokens(account))
    }

    /** Rotates the refresh token: the old one stops working, the session goes on. */
    fun refreshTokens(call: Call): Reply {
        val old = call.body.reqStr("refreshToken")
        val grant = refresh[old] ?: throw ApiError(401, "invalid_token")
        refresh.remove(old)
        if (!grant.expiresAt.isAfter(stub.now())) throw ApiError(401, "token_expired")
        val account = byId[grant.accountId] ?: throw ApiError(401, "invalid_token")
        return Reply.json(issueTokens(account, grant.session))
    }

    fun logout(call: Call): Reply {
        val grant = refresh[call.body.reqStr("refreshToken")]
        if (grant != null) revoke { it.session == grant.session }
        return Reply.empty()
    }

    fun passwordReset(call: Call): Reply {
        val email = call.body.reqStr("email").trim()
        if (!EMAIL.matches(email)) invalid("email is not an address")
        // The answer is the same whether or not the address has an account.
        byEmail(email)?.let { passwordResets += obj("email" to it.email, "token" to token(16), "at" to stub.now()) }
        return Reply.empty(202)
    }

    // /me

    fun me(account: Account): JsonObject {
        val country = stub.catalog.country(account.country)
        return obj(
            "id" to account.id, "email" to account.email, "name" to account.name, "locale" to account.locale,
            "workerProfile" to account.workerProfile, "country" to account.country,
            "distanceUnit" to account.distanceUnit, "distanceUnitChosen" to (account.distanceUnit != null),
            "supportPrefs" to account.supportPrefs, "phone" to account.phone, "createdAt" to account.createdAt,
            "countryStatus" to country.status,
            "nextCountryChangeAt" to account.countryChangedAt?.plus(countryChangeCooldown)?.takeIf { it.isAfter(stub.now()) },
            "legalPolicyId" to country.legalPolicyId,
        )
    }

    fun updateMe(call: Call): Reply {
        val account = call.user
        val body = call.body
        // Check everything before changing anything.
        val name = body.str("name")?.trim()?.also { if (it.isEmpty()) throw ApiError(422, "name_empty") }
        val locale = body.str("locale")?.also { if (it.isBlank()) invalid("locale is blank") }
        val profile = body.str("workerProfile")?.also { if (it !in WORKER_PROFILES) invalid("unknown workerProfile $it") }
        val country = body.enum<Country>("country") ?: body.enum<Country>("countryOfWork")
        val unit = body.enum<DistanceUnit>("distanceUnit") ?: body.enum<DistanceUnit>("unitPreference")
        val phone = body.str("phone")?.trim()?.let { if (it.isNotEmpty()) checkPhone(it) else it }
        val prefs = body.objOrNull("supportPrefs")
        if (country != null && country != account.country) {
            checkCountry(country)
            val changed = account.countryChangedAt
            if (changed != null && changed.plus(countryChangeCooldown).isAfter(stub.now())) {
                throw ApiError(409, "country_change_too_soon")
            }
        }
        name?.let { account.name = it }
        locale?.let { account.locale = it }
        profile?.let { account.workerProfile = it }
        if (country != null && country != account.country) {
            account.country = country
            account.countryChangedAt = stub.now()
        }
        unit?.let { account.distanceUnit = it }
        phone?.let { account.phone = it.ifEmpty { null } }
        prefs?.let { patch ->
            // Only the flags the patch names change; null leaves a flag as it is.
            val current = account.supportPrefs
            val push = JsonObject((current["push"] as JsonObject) + (patch.objOrNull("push")?.filterValues { it !is JsonNull } ?: emptyMap()))
            account.supportPrefs = JsonObject(current + patch.filterValues { it is JsonPrimitive && it !is JsonNull } + ("push" to push))
        }
        return Reply.json(me(account))
    }

    fun deleteMe(call: Call): Reply {
        val account = call.user
        revoke { it.accountId == account.id }
        byId.remove(account.id)
        stub.forgetAccount(account)
        return Reply.empty()
    }

    fun registerDevice(call: Call): Reply {
        val installId = call.body.reqStr("installId").ifBlank { invalid("installId is blank") }
        call.user.devices[installId] = JsonObject(call.body + ("lastSeenAt" to toJson(stub.now())))
        return Reply.empty()
    }

    // Platforms

    private fun platforms(account: Account) = Reply.json(obj(
        "platforms" to account.platforms.map { (platform, notify) -> obj("platform" to platform, "notifyRestored" to notify) },
    ))

    fun getPlatforms(call: Call) = platforms(call.user)

    /** Replaces the selection; entries may be names or {platform, notifyRestored} objects. */
    fun setPlatforms(call: Call): Reply {
        val account = call.user
        if (!call.body.has("platforms")) invalid("platforms is required")
        val wanted = call.body.arr("platforms").map { entry ->
            when (entry) {
                is JsonPrimitive -> enumOf<Platform>(entry.content, "platform") to null
                is JsonObject -> enumOf<Platform>(entry.reqStr("platform"), "platform") to entry.bool("notifyRestored")
                else -> invalid("platforms holds neither names nor objects")
            }
        }
        val previous = LinkedHashMap(account.platforms)
        account.platforms.clear()
        for ((platform, notify) in wanted) account.platforms[platform] = notify ?: previous[platform] ?: true
        return platforms(account)
    }

    fun updatePlatform(call: Call): Reply {
        val account = call.user
        val platform = enumOf<Platform>(call.param("platform"), "platform")
        if (platform !in account.platforms) notFound("platform $platform in the selection")
        account.platforms[platform] = call.body.bool("notifyRestored") ?: invalid("notifyRestored is required")
        return platforms(account)
    }

    // Referrals

    fun referrals(call: Call): Reply {
        val account = call.user
        val invited = byId.values.filter { it.referredBy == account.referralCode }
        val subscribed = invited.count { it.plan != PlanType.FREE }
        return Reply.json(obj(
            "code" to account.referralCode, "invited" to invited.size,
            "subscribed" to subscribed, "monthsEarned" to subscribed,
        ))
    }

    // Billing

    fun entitlement(account: Account): JsonObject {
        val now = stub.now()
        val trialEnds = account.trialEndsAt
        val cacheUntil = now.plus(Duration.ofHours(1))
        return when {
            account.plan != PlanType.FREE -> obj(
                "plan" to account.plan, "effectivePlan" to account.plan, "status" to account.planStatus,
                "period" to account.planPeriod, "channel" to "WEB", "renewsAt" to account.renewsAt,
                "graceUntil" to account.renewsAt?.plus(Duration.ofDays(7))?.takeIf { account.planStatus == "PAYMENT_FAILED" },
                "cacheUntil" to cacheUntil,
            )
            trialEnds != null && trialEnds.isAfter(now) -> obj(
                "plan" to account.trialPlan, "effectivePlan" to account.trialPlan, "status" to "TRIAL",
                "trialEndsAt" to trialEnds, "cacheUntil" to minOf(cacheUntil, trialEnds),
            )
            // A trial that ran out is never turned into a paid plan here.
            trialEnds != null -> obj("plan" to "FREE", "effectivePlan" to "FREE", "status" to "EXPIRED", "cacheUntil" to cacheUntil)
            else -> obj("plan" to "FREE", "effectivePlan" to "FREE", "status" to "NONE", "cacheUntil" to cacheUntil)
        }
    }

    /** A billing stand-in answers unpaid: a trial is never granted here (only test code sets trialEndsAt). */
    @Suppress("UNUSED_PARAMETER")
    fun startTrial(call: Call): Reply = throw ApiError(409, "trial_unavailable")

    fun checkout(call: Call): Reply {
        val account = call.user
        val plan = call.body.enum<PlanType>("plan") ?: invalid("plan is required")
        val period = call.body.enum<BillingPeriod>("period") ?: invalid("period is required")
        stub.catalog.plans.firstOrNull { it.plan == plan && it.period == period }
            ?: throw ApiError(422, "unknown_subscription", "no $plan $period plan")
        val id = newId("cs")
        account.checkouts += obj(
            "id" to id, "plan" to plan, "period" to period, "createdAt" to stub.now(),
            "returnTo" to (call.body.str("returnTo") ?: call.body.str("reset")), "appPackage" to call.body.str("appPackage"),
        )
        return Reply.json(obj("url" to "${stub.origin}/checkout/$id"))
    }

    fun billingPortal(call: Call): Reply {
        val account = call.user
        if (account.plan == PlanType.FREE && account.checkouts.isEmpty()) throw ApiError(409, "no_stripe_customer")
        return Reply.json(obj("url" to "${stub.origin}/billing-portal/${account.id}"))
    }

    fun checkoutPage(call: Call): Reply {
        val id = call.param("id")
        val session = byId.values.flatMap { it.checkouts }.firstOrNull { it.str("id") == id } ?: notFound("checkout $id")
        return Reply.html(
            "<html><body><h1>Checkout (stub)</h1><p>${session.str("plan")} ${session.str("period")}: " +
                "this stand-in takes no payment, so the plan stays unpaid.</p>" +
                "<p><a href=\"zenrobex://billing?payment=canceled\">Back to the app</a></p></body></html>",
        )
    }

    fun portalPage(call: Call): Reply {
        val account = byId[call.param("id")] ?: notFound("customer")
        return Reply.html("<html><body><h1>Billing (stub)</h1><p>Plan: ${account.plan}</p></body></html>")
    }

    fun routes(r: Router) {
        r.post("/v1/auth/register", Auth.NONE, ::register)
        r.post("/v1/auth/login", Auth.NONE, ::login)
        r.post("/v1/auth/google", Auth.NONE, ::google)
        r.post("/v1/auth/refresh", Auth.NONE, ::refreshTokens)
        r.post("/v1/auth/logout", Auth.NONE, ::logout)
        r.post("/v1/auth/password-reset", Auth.NONE, ::passwordReset)
        r.get("/v1/me", Auth.REQUIRED) { Reply.json(me(it.user)) }
        r.patch("/v1/me", Auth.REQUIRED, ::updateMe)
        r.delete("/v1/me", Auth.REQUIRED, ::deleteMe)
        r.post("/v1/me/devices", Auth.REQUIRED, ::registerDevice)
        r.get("/v1/me/platforms", Auth.REQUIRED, ::getPlatforms)
        r.put("/v1/me/platforms", Auth.REQUIRED, ::setPlatforms)
        r.patch("/v1/me/platforms/{platform}", Auth.REQUIRED, ::updatePlatform)
        r.get("/v1/referrals/me", Auth.REQUIRED, ::referrals)
        r.get("/v1/me/entitlement", Auth.REQUIRED) { Reply.json(entitlement(it.user)) }
        r.post("/v1/me/trial", Auth.REQUIRED, ::startTrial)
        r.post("/v1/me/checkout", Auth.REQUIRED, ::checkout)
        r.post("/v1/me/billing-portal", Auth.REQUIRED, ::billingPortal)
        r.get("/checkout/{id}", Auth.NONE, ::checkoutPage)
        r.get("/billing-portal/{id}", Auth.NONE, ::portalPage)
    }

    companion object {
        const val ITERATIONS = 20_000
        const val MAX_FAILED_LOGINS = 5
        val LOCKOUT_WINDOW: Duration = Duration.ofMinutes(15)
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val PHONE = Regex("^\\+?[0-9][0-9 ()-]{5,18}[0-9]$")
        val WORKER_PROFILES = setOf("DRIVER", "COURIER", "BOTH")
    }
}
