/*
 * Maps network responses for users, platforms, entitlements, modules and country votes into domain
 * models, with each function doing a self-contained conversion. Platform names are matched against
 * Platform entries, and names that match nothing are dropped rather than treated as errors. The
 * entitlement mapping needs the caller's current time to judge trials.
 */
package app.schedule.ui

import app.offers.Availability
import app.offers.BillingPeriod
import app.offers.Country
import app.offers.Entitlement
import app.offers.PaymentChannel
import app.offers.Platform
import app.offers.PlatformLimits
import app.offers.PlanType
import app.offers.SubscriptionStatus
import app.data.Account
import app.data.CachedEntitlement
import app.data.PlatformVote
import app.data.PlatformVotes
import app.data.RemoteModule
import app.data.remote.CountryVotesDto
import app.data.remote.EntitlementResponse
import app.data.remote.EntitlementStatus
import app.data.remote.ModuleResponse
import app.data.remote.ModuleStatus
import app.data.remote.UserPlatformsResponse
import app.data.remote.UserResponse
import app.gk.state.PlatformType
import java.time.Instant

/**
 * Copies the user fields with two exceptions: distanceUnit is null unless distanceUnitChosen is
 * set, and an empty phone becomes null. PlatformType.valueOf throws if the workerProfile name has
 * no matching constant.
 */
internal fun UserResponse.toSubscriptionDomain(): Account = Account(
    email = this.email,
    name = this.name,
    workerProfile = workerProfile?.let { PlatformType.valueOf(it.name) },
    country = country,
    distanceUnit = if (this.distanceUnitChosen) distanceUnit else null,
    phone = phone?.ifEmpty { null },
    createdAt = createdAt,
    id = id,
    countryStatus = countryStatus,
    nextCountryChangeAt = nextCountryChangeAt,
    legalPolicyId = legalPolicyId,
)

/**
 * Unknown platform names are skipped, and if a name repeats, toMap keeps the last notifyRestored.
 */
fun UserPlatformsResponse.toProductMap(): Map<Platform, Boolean?> =
    platforms.mapNotNull { dto ->
        Platform.entries.firstOrNull { it.name == dto.platform }?.let { it to dto.notifyRestored }
    }.toMap()

fun EntitlementResponse.toSubscriptionSnapshot(now: Instant): CachedEntitlement {
    // A missing period or channel falls back to monthly and Play before any status case uses it.
    val period = period ?: BillingPeriod.MONTHLY
    val channel = channel ?: PaymentChannel.PLAY
    val entitlement = when (status) {
        EntitlementStatus.NONE -> Entitlement(PlanType.FREE)
        EntitlementStatus.TRIAL -> {
            val base = Entitlement(plan, period, channel, trialEndsAt ?: now)
            // A trial keeps status NONE while more than two days remain. With 5 days left it stays
            // NONE; with 2 days, or an unknown count (which counts as 0), it becomes TRIAL_ENDING.
            // A missing trialEndsAt is taken as now.
            base.copy(
                status = if ((base.trialDaysLeft(now) ?: 0) > 2) SubscriptionStatus.NONE else SubscriptionStatus.TRIAL_ENDING
            )
        }
        EntitlementStatus.ACTIVE -> Entitlement(effectivePlan, period, channel, renewsAt = renewsAt)
        EntitlementStatus.PAYMENT_FAILED -> Entitlement(effectivePlan, period, channel, renewsAt = renewsAt, graceUntil = graceUntil, status = SubscriptionStatus.PAYMENT_FAILED)
        EntitlementStatus.CANCELED -> Entitlement(effectivePlan, period, channel, renewsAt = renewsAt)
        EntitlementStatus.EXPIRED -> Entitlement(PlanType.FREE, status = SubscriptionStatus.EXPIRED)
    }
    return CachedEntitlement(entitlement, cacheUntil)
}

fun ModuleResponse.toProductDetails(): RemoteModule? {
    // Unlike toRegionalOffers, this match is exact and case-sensitive, and an unknown platform
    // drops the whole module.
    val modulePlatform = Platform.entries.firstOrNull { it.name == platform } ?: return null
    val availability = when (status) {
        ModuleStatus.OK -> Availability.OK
        ModuleStatus.UNAVAILABLE -> Availability.UNAVAILABLE
        ModuleStatus.COMING_SOON -> Availability.COMING_SOON
    }
    // autoNote is trimmed, a blank note becomes null, and a longer note is cut to 80 characters.
    return RemoteModule(
        modulePlatform,
        currentVersion, updatedAt, availability,
        limits = PlatformLimits(
            autoNote = autoNote?.trim()?.takeIf { it.isNotEmpty() }?.take(80),
            beta = beta,
            autoAvailable = autoAvailable,
        ),
        availability = this.availability,
    )
}

internal fun CountryVotesDto.toRegionalOffers(country: Country): PlatformVotes =
    PlatformVotes(
        country = country,
        limit = limit,
        used = used,
        notify = notify,
        platforms = platforms.mapNotNull { dto ->
            val p = dto.platform?.trim()?.takeIf { it.isNotEmpty() }
                ?.uppercase()
                ?.let { code -> Platform.entries.firstOrNull { it.name == code } }
                ?: return@mapNotNull null
            PlatformVote(p, dto.votes, dto.voted)
        },
    )
