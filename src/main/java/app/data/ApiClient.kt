/*
 * Wraps the lower-level remote client with app-facing operations: each method builds a path,
 * optional JSON body and auth flag, sends the request, and maps the response into a domain value
 * such as Person, Info, RegionalOffers or EntitlementSnapshot. Sign-in, sign-up and registration
 * share one sequence: authenticate, then registerDevice, then getMe, so the returned Person comes
 * from a fresh profile read. The PushRegistration store gates device registration and is touched
 * by refresh and restoreSession. The provider lambda is invoked on each use, so the client info is
 * read at call time.
 */
package app.data

import app.data.remote.ApiClient.Companion.emptyJsonBody
import app.data.remote.ApiClient.Companion.encodeBody
import app.data.remote.ApiClient.Companion.encodeQueryValue
import app.data.remote.CheckoutRequest
import app.data.remote.CountryDto
import app.data.remote.CountryVotesDto
import app.data.remote.DeviceRequest
import app.data.remote.EntitlementResponse
import app.data.remote.GoogleAuthRequest
import app.data.remote.LoginRequest
import app.data.remote.NotifyRestoredRequest
import app.data.remote.NotifyRestoredRequestSerializer
import app.data.remote.PasswordResetRequest
import app.data.remote.PlatformSuggestionRequest
import app.data.remote.RegisterRequest
import app.data.remote.ReferralResponse
import app.data.remote.UpdateMeRequest
import app.data.remote.UserPlatformDto
import app.data.remote.UrlResponse
import app.data.remote.UserPlatformsRequest
import app.data.remote.UserPlatformsResponse
import app.data.remote.UserResponse
import app.data.remote.ApiWorkerProfile
import app.format.Language
import app.gk.state.PlatformType
import app.offers.BillingPeriod
import app.offers.Country
import app.offers.CountrySettings
import app.offers.DistanceUnit
import app.offers.PlanType
import app.offers.Platform
import app.push.PushRegistration
import app.schedule.ui.toProductDetails
import app.schedule.ui.toProductMap
import app.schedule.ui.toRegionalOffers
import app.schedule.ui.toSubscriptionDomain
import app.schedule.ui.toSubscriptionSnapshot
import java.time.Instant
import kotlinx.serialization.builtins.ListSerializer

class ApiClient(
    val client: app.data.remote.ApiClient,
    val store: PushRegistration,
    val provider: () -> DeviceInfo
) {

    /**
     * Entries whose toProductDetails mapping returns null are dropped, so the result can be
     * shorter than the module list.
     */
    suspend fun listCountryEntries(country: Country): List<RemoteModule> =
        client.listModules(country).mapNotNull { m -> m.toProductDetails() }

    /**
     * The reset field is derived from the package: a non-null appPackage sends reset "app" with
     * it, while a null one sends both as null.
     */
    suspend fun startCheckout(plan: PlanType, period: BillingPeriod): String {
        val app = provider().appPackage
        return client.executeRequest(
            method = "POST",
            path = "/me/checkout",
            body = encodeBody(
                CheckoutRequest.serializer(),
                CheckoutRequest(
                    plan = plan,
                    period = period,
                    returnTo = if (app != null) "app" else null,
                    appPackage = app
                )
            ),
            deserializer = UrlResponse.serializer()
        )
            .url
    }

    /**
     * Voting and unvoting hit the same path and differ only in verb: voted true sends POST with
     * the empty JSON body, false sends DELETE with no body. Both responses are mapped for the same
     * country.
     */
    suspend fun setPlatformVote(
        platform: Platform,
        country: Country,
        voted: Boolean
    ): PlatformVotes {
        // The platform name is a path segment, so it is encoded before being placed in the URL.
        val encodedName = encodeQueryValue(platform.name)
        val countryQuery = "?country=${country.name}"
        val dto = if (voted) {
            client.executeRequest(
                method = "POST",
                path = "/platforms/$encodedName/votes$countryQuery",
                body = emptyJsonBody,
                deserializer = CountryVotesDto.serializer()
            )
        } else {
            client.executeRequest(
                method = "DELETE",
                path = "/platforms/$encodedName/votes$countryQuery",
                deserializer = CountryVotesDto.serializer()
            )
        }
        return dto.toRegionalOffers(country)
    }

    suspend fun getPlatforms(): Map<Platform, Boolean?> {
        return client.executeRequest(
            method = "GET",
            path = "/me/platforms",
            deserializer = UserPlatformsResponse.serializer()
        ).toProductMap()
    }

    /**
     * Returns early, sending nothing, when the store reports idle. The request carries the current
     * install id and always a null push token.
     */
    suspend fun registerDevice() {
        if (store.fetchToken()) return
        val info = provider()
        // Registration failures are ignored
        runCatching {
            client.registerDevice(
                DeviceRequest(
                    installId = info.installId,
                    pushToken = null
                )
            )
        }
    }

    /**
     * Sent without auth, so it can run before any session exists.
     */
    suspend fun getCountries(): List<CountryInfo> {
        val dtos = client.executeRequest(
            method = "GET",
            path = "/countries",
            deserializer = ListSerializer(CountryDto.serializer()),
            auth = false
        )
        // Entries are skipped in two cases: a code that parseCountry cannot map, or a
        // CountrySettings constructor that throws for the given status, unit or policy id. Neither
        // case fails the whole list.
        return dtos.mapNotNull { dto ->
            val code = Country.fromNvValue(dto.code) ?: return@mapNotNull null
            runCatching {
                CountrySettings(
                    code = code,
                    status = dto.status,
                    distanceUnit = dto.distanceUnit,
                    legalPolicyId = dto.legalPolicyId
                )
            }.getOrNull()?.let { CountryInfo(info = it, platforms = dto.platformCount, comingSoon = dto.soonCount) }
        }
    }

    /**
     * Google login must finish first so that the device registration and profile read that follow
     * run under the new session.
     */
    suspend fun signUp(idToken: String, language: Language, country: Country): Account {
        client.loginWithGoogle(
            GoogleAuthRequest(idToken = idToken, locale = language.code, country = country)
        )
        registerDevice()
        return getMe()
    }

    /**
     * The worker profile is converted by name, so each PlatformType constant needs a WorkerProfile
     * constant with the same name or valueOf throws.
     */
    suspend fun submitEntry(
        profile: PlatformType,
        country: Country,
        language: Language,
        unit: DistanceUnit
    ): Account = client.updateProfile(
        UpdateMeRequest(
            locale = language.code,
            workerProfile = ApiWorkerProfile.valueOf(profile.name),
            country = country,
            distanceUnit = unit
        )
    ).toSubscriptionDomain()

    /**
     * Only the notifyRestored flag of one platform is patched; the response holds the full
     * platform set, mapped like getPlatforms.
     */
    suspend fun updatePlatform(
        platform: Platform,
        notifyRestored: Boolean
    ): Map<Platform, Boolean?> = client.executeRequest(
        method = "PATCH",
        path = "/me/platforms/${encodeQueryValue(platform.name)}",
        body = encodeBody(
            NotifyRestoredRequestSerializer,
            NotifyRestoredRequest(notifyRestored)
        ),
        deserializer = UserPlatformsResponse.serializer()
    ).toProductMap()

    /**
     * Replaces the whole selection with the given platforms, sent by name in list order; an empty
     * list sends an empty array.
     */
    suspend fun setPlatforms(platforms: List<Platform>): Map<Platform, Boolean?> {
        val names = platforms.map { it.name }
        return client.executeRequest(
            method = "PUT",
            path = "/me/platforms",
            body = encodeBody(
                UserPlatformsRequest.serializer(),
                UserPlatformsRequest(names.map { UserPlatformDto(it) })
            ),
            deserializer = UserPlatformsResponse.serializer()
        ).toProductMap()
    }

    /**
     * The suggested name is trimmed before sending, so "  Foo " is sent as "Foo"; the response
     * body is not read.
     */
    suspend fun suggestPlatform(country: Country, name: String) {
        client.sendUnit(
            method = "POST",
            path = "/platform-suggestions",
            body = encodeBody(
                PlatformSuggestionRequest.serializer(),
                PlatformSuggestionRequest(
                    country = country.name,
                    name = name.trim()
                )
            )
        )
    }

    suspend fun getMe(): Account =
        client.executeRequest(
            method = "GET",
            path = "/me",
            deserializer = UserResponse.serializer()
        )
            .toSubscriptionDomain()

    suspend fun openBillingPortal(): String =
        client.executeRequest(
            method = "POST",
            path = "/me/billing-portal",
            body = emptyJsonBody,
            deserializer = UrlResponse.serializer()
        )
            .url

    /**
     * The now argument is not sent to the server; it is only passed to toSubscriptionSnapshot for
     * mapping.
     */
    suspend fun startTrial(now: Instant): CachedEntitlement =
        client.executeRequest(
            method = "POST",
            path = "/me/trial",
            body = emptyJsonBody,
            deserializer = EntitlementResponse.serializer()
        )
            .toSubscriptionSnapshot(now)

    /**
     * Sends an UpdateMeRequest with only countryOfWork set and returns the updated profile.
     */
    suspend fun fetchCountry(country: Country): Account =
        client.updateProfile(UpdateMeRequest(country = country))
            .toSubscriptionDomain()

    /**
     * The auth flag follows loadVotes, so the same endpoint can be called with or without
     * credentials.
     */
    suspend fun getCountryVotes(country: Country, loadVotes: Boolean): PlatformVotes {
        val path = "/countries/${country.name}/votes"
        return client.executeRequest(
            method = "GET",
            path = path,
            deserializer = CountryVotesDto.serializer(),
            auth = loadVotes
        )
            .toRegionalOffers(country)
    }

    /**
     * Joining posts an empty JSON object (a default RuleConfig body encodes to "{}"); leaving sends
     * DELETE to the same path with no body.
     */
    suspend fun setWaitlisted(country: Country, waitlisted: Boolean) {
        val path = "/countries/${country.name}/waitlist"
        if (waitlisted) {
            client.sendUnit(
                method = "POST",
                path = path,
                body = emptyJsonBody
            )
        } else {
            client.sendUnit(method = "DELETE", path = path)
        }
    }

    /**
     * Response fields are copied positionally into Referral, so their order must match that
     * constructor.
     */
    suspend fun getReferralStats(): Referral {
        val response = client.executeRequest(
            method = "GET",
            path = "/referrals/me",
            deserializer = ReferralResponse.serializer()
        )
        return Referral(response.code, response.invited, response.subscribed, response.monthsEarned)
    }

    /**
     * The name is trimmed but the phone is sent as given.
     */
    suspend fun submitRequest(
        name: String,
        phone: String,
        profile: PlatformType
    ): Account = client.updateProfile(
        UpdateMeRequest(
            name = name.trim(),
            workerProfile = ApiWorkerProfile.valueOf(profile.name),
            phone = phone
        )
    ).toSubscriptionDomain()

    /**
     * The account is deleted first, and store.register runs only if deleteAccount returns without
     * throwing.
     */
    suspend fun refresh() {
        client.deleteAccount()
        store.register()
    }

    /**
     * Only the email is trimmed; the password is sent exactly as typed.
     */
    suspend fun signIn(emailRaw: String, password: String): Account {
        client.login(LoginRequest(emailRaw.trim(), password))
        registerDevice()
        return getMe()
    }

    suspend fun updateName(language: Language): Account =
        client.updateProfile(UpdateMeRequest(locale = language.code)).toSubscriptionDomain()

    /**
     * The store's token is removed before the logout call, so it is gone even if logout throws.
     */
    suspend fun restoreSession() {
        store.removeToken()
        client.logout()
    }

    suspend fun getEntitlement(now: Instant): CachedEntitlement =
        client.executeRequest(
            method = "GET",
            path = "/me/entitlement",
            deserializer = EntitlementResponse.serializer()
        )
            .toSubscriptionSnapshot(now)

    /**
     * Optional fields collapse to null: a name of "  " trims to "" and is sent as null, while the
     * referral code is nulled only when exactly empty, since it is not trimmed.
     */
    suspend fun registerAccount(
        name: String?,
        email: String,
        password: String,
        locale: Language,
        country: Country,
        referralCode: String?
    ): Account {
        client.register(
            RegisterRequest(
                email = email.trim(),
                password = password,
                name = name?.trim()?.takeIf { it.isNotEmpty() },
                locale = locale.code,
                country = country,
                referralCode = referralCode?.takeIf { it.isNotEmpty() }
            )
        )
        registerDevice()
        return getMe()
    }

    suspend fun setUnitPreference(unit: DistanceUnit): Account =
        client.updateProfile(UpdateMeRequest(distanceUnit = unit)).toSubscriptionDomain()

    /**
     * Sent without auth because the user cannot sign in; the email is trimmed and the response is
     * ignored.
     */
    suspend fun requestPasswordReset(email: String) {
        client.sendUnit(
            method = "POST",
            path = "/auth/password-reset",
            body = encodeBody(
                PasswordResetRequest.serializer(),
                PasswordResetRequest(email.trim())
            ),
            auth = false
        )
    }
}
