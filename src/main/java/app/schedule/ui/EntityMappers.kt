/*
 * Converts between the stored forms kept in AppState (app.data *State classes) and the domain
 * models the rules, the decision policy and the entitlement code work with. The "toDomain*"
 * functions read what was stored, the "toData*" functions build what is stored. Rule kinds are
 * stored by enum name and read back by name; names no RuleKind has are dropped. Times of a
 * schedule window are HH:mm text; a window whose times don't parse is dropped.
 */
@file:JvmName("EntityMappers")

package app.schedule.ui

import app.data.EntitlementState
import app.data.PlatformPolicyState
import app.data.PolicyState
import app.data.ProfileState
import app.data.RuleSetState
import app.data.ScheduleState
import app.data.WindowState
import app.data.ZoneState
import app.offers.DecisionPolicy
import app.offers.Entitlement
import app.offers.LatLng
import app.offers.PlatformPolicy
import app.offers.RuleKind
import app.offers.RuleProfile
import app.offers.RuleSet
import app.offers.Schedule
import app.offers.TimeFormats
import app.offers.TimeWindow
import app.offers.Zone
import java.time.Instant

/** The stored decision policy as the domain policy. */
fun PolicyState.toDomainSettings(): DecisionPolicy = DecisionPolicy(
    preset = preset,
    onGood = onGood,
    onConsider = onConsider,
    onBad = onBad,
    delaySec = delaySec,
    perPlatform = perPlatform.mapValues { (_, p) -> PlatformPolicy(p.preset) },
    onExcellent = onExcellent,
)

/** The domain policy in its stored form. */
fun DecisionPolicy.toDataSettings(): PolicyState = PolicyState(
    preset = preset,
    onGood = onGood,
    onConsider = onConsider,
    onBad = onBad,
    delaySec = delaySec,
    perPlatform = perPlatform.mapValues { (_, p) -> PlatformPolicyState(p.preset) },
    onExcellent = onExcellent,
)

/** A stored profile as the rule profile the evaluator uses. */
fun ProfileState.toDomainSchedule(): RuleProfile = RuleProfile(
    id = id,
    name = name,
    icon = icon,
    schedule = schedule?.let { s -> Schedule(s.windows.mapNotNull { it.toDomainWindow() }) },
    categoryRules = categoryRules.mapValues { (_, r) -> r.toDomainRules() },
    overrides = overrides.mapValues { (_, r) -> r.toDomainRules() },
    enabled = enabled,
)

/** A rule profile in its stored form. */
fun RuleProfile.toDataSchedule(): ProfileState = ProfileState(
    id = id,
    name = name,
    icon = icon,
    schedule = schedule?.let { s -> ScheduleState(s.windows.map { it.toDataWindow() }) },
    categoryRules = categoryRules.mapValues { (_, r) -> r.toDataRules() },
    overrides = overrides.mapValues { (_, r) -> r.toDataRules() },
    enabled = enabled,
)

/** A stored zone as the domain zone. */
fun ZoneState.toDomainPath(): Zone = Zone(id, name, polygon.map { LatLng(it.lat, it.lng) }, kind)

/** A domain zone in its stored form. */
fun Zone.toDataPath(): ZoneState = ZoneState(id, name, polygon.map { ZoneState.Point(it.lat, it.lng) }, kind)

/** The stored entitlement as the domain entitlement; times are kept in epoch seconds. */
fun EntitlementState.toDomainSummary(): Entitlement = Entitlement(
    plan = plan,
    period = period,
    channel = channel,
    trialEndsAt = trialEndsAtEpochSec?.let(Instant::ofEpochSecond),
    renewsAt = renewsAtEpochSec?.let(Instant::ofEpochSecond),
    graceUntil = graceUntilEpochSec?.let(Instant::ofEpochSecond),
    status = alert,
)

/** The domain entitlement in its stored form. */
fun Entitlement.toDataSummary(): EntitlementState = EntitlementState(
    plan = plan,
    period = period,
    channel = channel,
    trialEndsAtEpochSec = trialEndsAt?.epochSecond,
    renewsAtEpochSec = renewsAt?.epochSecond,
    graceUntilEpochSec = graceUntil?.epochSecond,
    alert = status,
)

private fun RuleSetState.toDomainRules(): RuleSet = RuleSet(
    minPrice = minPrice,
    minPerKm = minPerKm,
    minPerMin = minPerMin,
    maxPickupKm = maxPickupKm,
    minRiderRating = minRiderRating,
    allowedRideTypes = allowedRideTypes,
    maxDurationMin = maxDurationMin,
    maxStops = maxStops,
    allowBatched = allowBatched,
    avoidedMerchants = avoidedMerchants,
    minVisibleTip = minVisibleTip,
    allowedParcelSizes = allowedParcelSizes,
    maxWeightKg = maxWeightKg,
    loadingHelpRequired = loadingHelpRequired,
    maxTripKm = maxTripKm,
    disabledValues = disabledValues.mapKeys { (k, _) -> k.name },
    disabledSets = disabledSets.mapKeys { (k, _) -> k.name },
)

private fun RuleSet.toDataRules(): RuleSetState = RuleSetState(
    minPrice = minPrice,
    minPerKm = minPerKm,
    minPerMin = minPerMin,
    maxPickupKm = maxPickupKm,
    minRiderRating = minRiderRating,
    allowedRideTypes = allowedRideTypes,
    maxDurationMin = maxDurationMin,
    maxStops = maxStops,
    allowBatched = allowBatched,
    avoidedMerchants = avoidedMerchants,
    minVisibleTip = minVisibleTip,
    allowedParcelSizes = allowedParcelSizes,
    maxWeightKg = maxWeightKg,
    loadingHelpRequired = loadingHelpRequired,
    maxTripKm = maxTripKm,
    disabledValues = disabledValues.mapNotNull { (k, v) -> ruleKind(k)?.let { it to v } }.toMap(),
    disabledSets = disabledSets.mapNotNull { (k, v) -> ruleKind(k)?.let { it to v } }.toMap(),
)

private fun ruleKind(name: String): RuleKind? = RuleKind.entries.firstOrNull { it.name == name }

private fun WindowState.toDomainWindow(): TimeWindow? {
    val from = TimeFormats.parseTime(start) ?: return null
    val to = TimeFormats.parseTime(end) ?: return null
    // TimeWindow rejects times off the 15-minute step; such a stored window is dropped too.
    return runCatching { TimeWindow(days, from, to) }.getOrNull()
}

private fun TimeWindow.toDataWindow(): WindowState =
    WindowState(days, TimeFormats.formatTime(start), TimeFormats.formatTime(end))
