/*
 * Packs many unrelated single-argument callbacks into one class: the integer kind picks a branch
 * of invoke, and the untyped slots p0 to p2 are cast to whatever that branch needs, so a caller
 * must fill them in exactly the order and types its kind expects or invoke fails with a
 * ClassCastException. Some branches return a Disposer built from the same objects, pairing a
 * registration with its undo: kind 0 with Disposer kind 0 and kind 2 with Disposer kind 1. The
 * rest query the database, update Compose state or view models, launch coroutines or pick a
 * navigation route.
 */
package app.flow

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.capture.CaptureController
import app.common.TextOption
import app.db.queries.OfferConverters
import app.db.queries.OfferRecordEntity
import app.extract.CaptureSession
import app.extract.FieldExtractor
import app.extract.ScreenNode
import app.modules.ModuleAction
import app.navigation.TabNavigator
import app.offers.Choice
import app.offers.DisplayFormat
import app.offers.DistanceUnit
import app.offers.Entitlements
import app.offers.MeasureSystem
import app.offers.Platform
import app.offers.Proposal
import app.offers.UnitConversion
import app.offers.ValueFormatter
import app.platforms.PlatformToggleJob
import app.platforms.PlatformsViewModel
import app.state.MainViewModel
import app.sync.SyncToggleJob
import app.sync.SyncViewModel
import app.icons.MainTab
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Several single-argument callbacks; kind selects which body runs.
class OfferActions(
    val p0: Any?,
    val p1: Any?,
    val p2: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Stores the optional lower time bound and the exact platform and verdict filters in p0, p1
     * and p2 for the query of kind 1.
     */
    constructor(since: Long?, platform: String?, verdict: String?, converters: OfferConverters) :
        this(since, platform, verdict, 1)

    /**
     * Note the slot order: onDone goes into p1 and onChange into p2, matching the casts in kind 7,
     * so swapping them here breaks that branch only when it is called.
     */
    constructor(current: String, onChange: (String) -> Unit, onDone: () -> Unit) :
        this(current, onDone, onChange, 7)

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // One Ref is shared by the observer, which writes it on lifecycle events, and by
                // the returned Disposer, which reads it after removing the observer.
                val ref = Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?>()
                val observer = LifecycleObserver(
                    p1 as LifecycleResumePauseEffectScope,
                    ref,
                    p2 as (LifecycleResumePauseEffectScope) -> LifecyclePauseOrDisposeEffectResult?
                )
                val owner = p0 as LifecycleOwner
                // Adding an observer delivers catch-up events at once when the owner is already
                // past those states, so the Ref can be filled before this branch returns.
                owner.lifecycle.addObserver(observer)
                // Returned as the effect result so that disposing it removes this same observer
                // from this same owner.
                return Disposer(owner, observer, ref, 0)
            }
            1 -> {
                val connection = p as SQLiteConnection
                // Each filter is written as "? IS NULL OR column op ?" so a null filter disables
                // its clause, which needs every value bound twice; rows come newest first, capped
                // by the LIMIT bound below.
                val statement = connection.prepare("\n        SELECT * FROM offer_records\n        WHERE (? IS NULL OR receivedAtEpochMs >= ?)\n          AND (? IS NULL OR platform = ?)\n          AND (? IS NULL OR verdict = ?)\n        ORDER BY receivedAtEpochMs DESC\n        LIMIT ?\n        ")
                val since = p0 as Long?
                val platformFilter = p1 as String?
                val verdictFilter = p2 as String?
                try {
                    // Positions 1 and 2 both carry since: with since = null the first test is true
                    // and every row passes; with since = 1000 only rows with receivedAtEpochMs >=
                    // 1000 remain.
                    if (since == null) statement.bindNull(1) else statement.bindLong(1, since)
                    if (since == null) statement.bindNull(2) else statement.bindLong(2, since)
                    if (platformFilter == null) statement.bindNull(3) else statement.bindText(3, platformFilter)
                    if (platformFilter == null) statement.bindNull(4) else statement.bindText(4, platformFilter)
                    if (verdictFilter == null) statement.bindNull(5) else statement.bindText(5, verdictFilter)
                    if (verdictFilter == null) statement.bindNull(6) else statement.bindText(6, verdictFilter)
                    // Caps the result at 200 rows; with the DESC ordering, older matches beyond
                    // that are dropped.
                    statement.bindLong(7, 200L)
                    // Indices are looked up by name, so column order in the table does not matter,
                    // but a missing column throws before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val platformIndex = getColumnIndexOrThrow(statement, "platform")
                    val receivedAtIndex = getColumnIndexOrThrow(statement, "receivedAtEpochMs")
                    val priceIndex = getColumnIndexOrThrow(statement, "price")
                    val pickupKmIndex = getColumnIndexOrThrow(statement, "pickupKm")
                    val pickupMinIndex = getColumnIndexOrThrow(statement, "pickupMin")
                    val tripKmIndex = getColumnIndexOrThrow(statement, "tripKm")
                    val tripMinIndex = getColumnIndexOrThrow(statement, "tripMin")
                    val stopsIndex = getColumnIndexOrThrow(statement, "stops")
                    val ordersIndex = getColumnIndexOrThrow(statement, "orders")
                    val batchedIndex = getColumnIndexOrThrow(statement, "batched")
                    val riderRatingIndex = getColumnIndexOrThrow(statement, "riderRating")
                    val rideTypeIndex = getColumnIndexOrThrow(statement, "rideType")
                    val visibleTipIndex = getColumnIndexOrThrow(statement, "visibleTip")
                    val merchantIndex = getColumnIndexOrThrow(statement, "merchant")
                    val destinationLatIndex = getColumnIndexOrThrow(statement, "destinationLat")
                    val destinationLngIndex = getColumnIndexOrThrow(statement, "destinationLng")
                    val destinationNameIndex = getColumnIndexOrThrow(statement, "destinationName")
                    val parcelSizeIndex = getColumnIndexOrThrow(statement, "parcelSize")
                    val weightKgIndex = getColumnIndexOrThrow(statement, "weightKg")
                    val loadingHelpIndex = getColumnIndexOrThrow(statement, "loadingHelp")
                    val verdictIndex = getColumnIndexOrThrow(statement, "verdict")
                    val ruleResultsJsonIndex = getColumnIndexOrThrow(statement, "ruleResultsJson")
                    val minPriceToPassIndex = getColumnIndexOrThrow(statement, "minPriceToPass")
                    val actionIndex = getColumnIndexOrThrow(statement, "action")
                    val finalEarningsIndex = getColumnIndexOrThrow(statement, "finalEarnings")
                    val tipIndex = getColumnIndexOrThrow(statement, "tip")
                    val profileNameIndex = getColumnIndexOrThrow(statement, "profileName")
                    val timelineJsonIndex = getColumnIndexOrThrow(statement, "timelineJson")
                    val summaryIndex = getColumnIndexOrThrow(statement, "summary")
                    val pendingSyncIndex = getColumnIndexOrThrow(statement, "pendingSync")
                    val excellentIndex = getColumnIndexOrThrow(statement, "excellent")
                    val previousPriceIndex = getColumnIndexOrThrow(statement, "previousPrice")
                    val list = ArrayList<OfferRecordEntity>()
                    // step advances one row per pass and returns false after the last, so no
                    // matching rows yields an empty list rather than null.
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        val platform = OfferConverters.toPlatform(statement.getText(platformIndex))
                        val receivedAt = statement.getLong(receivedAtIndex)
                        val price = statement.getDouble(priceIndex)
                        // Nullable columns are checked with isNull first so a stored NULL stays
                        // null instead of being read as a number.
                        val pickupKm = if (statement.isNull(pickupKmIndex)) null else statement.getDouble(pickupKmIndex)
                        // Integer columns come back as Long and are narrowed with toInt, which
                        // keeps only the low 32 bits of an out-of-range value.
                        val pickupMin = if (statement.isNull(pickupMinIndex)) null else statement.getLong(pickupMinIndex).toInt()
                        val tripKm = if (statement.isNull(tripKmIndex)) null else statement.getDouble(tripKmIndex)
                        val tripMin = if (statement.isNull(tripMinIndex)) null else statement.getLong(tripMinIndex).toInt()
                        val stops = statement.getLong(stopsIndex).toInt()
                        val orders = statement.getLong(ordersIndex).toInt()
                        // Booleans are stored as integers: any non-zero value, such as 2 or -1,
                        // reads as true.
                        val batched = statement.getLong(batchedIndex).toInt() != 0
                        val riderRating = if (statement.isNull(riderRatingIndex)) null else statement.getDouble(riderRatingIndex)
                        val rideType = if (statement.isNull(rideTypeIndex)) null else OfferConverters.toRideType(statement.getText(rideTypeIndex))
                        val visibleTip = if (statement.isNull(visibleTipIndex)) null else statement.getDouble(visibleTipIndex)
                        val merchant = if (statement.isNull(merchantIndex)) null else statement.getText(merchantIndex)
                        val destinationLat = if (statement.isNull(destinationLatIndex)) null else statement.getDouble(destinationLatIndex)
                        val destinationLng = if (statement.isNull(destinationLngIndex)) null else statement.getDouble(destinationLngIndex)
                        val destinationName = if (statement.isNull(destinationNameIndex)) null else statement.getText(destinationNameIndex)
                        val parcelSize = if (statement.isNull(parcelSizeIndex)) null else OfferConverters.toParcelSize(statement.getText(parcelSizeIndex))
                        val weightKg = if (statement.isNull(weightKgIndex)) null else statement.getDouble(weightKgIndex)
                        val loadingHelpValue = if (statement.isNull(loadingHelpIndex)) null else statement.getLong(loadingHelpIndex).toInt()
                        // loadingHelp is tri-state: NULL gives null, 0 gives false, any other
                        // number true; excellent below follows the same rule.
                        val loadingHelp = if (loadingHelpValue != null) loadingHelpValue != 0 else null
                        // Columns such as verdict, action, profileName and timelineJson are read
                        // without an isNull check.
                        val verdict = OfferConverters.toVerdict(statement.getText(verdictIndex))
                        val ruleResultsJson = statement.getText(ruleResultsJsonIndex)
                        val minPriceToPass = if (statement.isNull(minPriceToPassIndex)) null else statement.getDouble(minPriceToPassIndex)
                        val action = OfferConverters.toAction(statement.getText(actionIndex))
                        val finalEarnings = if (statement.isNull(finalEarningsIndex)) null else statement.getDouble(finalEarningsIndex)
                        val tip = if (statement.isNull(tipIndex)) null else statement.getDouble(tipIndex)
                        val profileName = statement.getText(profileNameIndex)
                        val timelineJson = statement.getText(timelineJsonIndex)
                        val summary = if (statement.isNull(summaryIndex)) null else statement.getText(summaryIndex)
                        val pendingSync = statement.getLong(pendingSyncIndex).toInt() != 0
                        val excellentValue = if (statement.isNull(excellentIndex)) null else statement.getLong(excellentIndex).toInt()
                        val excellent = if (excellentValue != null) excellentValue != 0 else null
                        val previousPrice = if (statement.isNull(previousPriceIndex)) null else statement.getDouble(previousPriceIndex)
                        // Argument order must match the OfferRecordEntity constructor exactly;
                        // many neighbours share a type, so a swap would still compile.
                        list.add(
                            OfferRecordEntity(
                                id, platform, receivedAt, price, pickupKm, pickupMin, tripKm, tripMin, stops,
                                orders, batched, riderRating, rideType, visibleTip, merchant, destinationLat,
                                destinationLng, destinationName, parcelSize, weightKg, loadingHelp, verdict,
                                ruleResultsJson, minPriceToPass, action, finalEarnings, tip, profileName,
                                timelineJson, summary, pendingSync, excellent, previousPrice
                            )
                        )
                    }
                    return list
                } finally {
                    // Closing in finally releases the statement whether all rows were read or a
                    // getter or converter threw.
                    statement.close()
                }
            }
            2 -> {
                val entry = p1 as Z1.j
                val entries = p0 as c0.q_2
                // Adds the entry to the shared collection; the returned Disposer kind 1 removes
                // the same entry from it again when the effect is disposed.
                entries.add(entry)
                return Disposer(p2 as a2.q_2, entry, entries, 1)
            }
            3 -> {
                val node = p as ScreenNode
                // The counter is read from the shared IntRef on every call, so changes made to it
                // by other holders reach the next extraction.
                val count = (p2 as Ref.IntRef).element
                return (p0 as FieldExtractor).extract(p1 as CaptureSession, count, node)
            }
            4 -> {
                val text = p as String
                // The value returned by i6.l_2.V for the option's text and the input replaces the
                // String state; the Boolean state is then set to false.
                val value = i6.l_2.V((p0 as TextOption).text, text)
                (p1 as MutableState<String>).value = value
                (p2 as MutableState<Boolean>).value = false
                return Unit
            }
            5 -> {
                // The Boolean state is reset on every pick; only a Choice that is a different
                // instance from the current one, by reference, reaches selectChoice and the Choice
                // state, so picking the current one again changes nothing else.
                val picked = p as Choice
                (p1 as MutableState<Boolean>).value = false
                val viewModel = p0 as MainViewModel
                if (picked !== viewModel.currentChoice()) {
                    viewModel.selectChoice(picked)
                    (p2 as MutableState<Choice>).value = picked
                }
                return Unit
            }
            6 -> {
                val enabled = p as Boolean
                // A null platform makes the toggle a no-op.
                val platform = p0 as Platform?
                if (platform != null) {
                    val syncAllowed = (p2 as MainViewModel).isSyncAllowed()
                    val viewModel = p1 as PlatformsViewModel
                    val states = viewModel.platformStates
                    // The prior map value, null when the platform had no entry, is captured before
                    // the update so the launched job receives it alongside the new setting.
                    val previous = states.value[platform]
                    // The local map changes at once, before any coroutine runs; adding a pair for
                    // an existing key replaces its value.
                    states.update { it + (platform to enabled) }
                    val client = viewModel.client
                    // The job starts only when a client exists and sync is allowed; otherwise the
                    // change stays in the local map alone.
                    if (client != null && syncAllowed) {
                        viewModel.viewModelScope.launch(
                            block = PlatformToggleJob(viewModel, client, platform, enabled, previous)
                        )
                    }
                }
                return Unit
            }
            7 -> {
                val text = p as String
                // A null current value differs from any text, so onChange then always fires;
                // onDone runs in every case, after onChange.
                if (text != p0 as String?) {
                    (p2 as (String) -> Unit).invoke(text)
                }
                (p1 as () -> Unit).invoke()
                return Unit
            }
            8 -> {
                val proposal = p as Proposal
                val viewModel = p0 as MainViewModel
                // Evaluation runs before the entitlement check, so it happens even when its result
                // is then withheld.
                val evaluation = viewModel.evaluator().evaluate(proposal)
                // A restricted evaluation without granted entitlements is not published; the p2
                // callback runs instead and evaluationState keeps its previous value.
                if (evaluation.isRestricted() && !(p1 as Entitlements).snapshot().granted) {
                    (p2 as () -> Unit).invoke()
                } else {
                    viewModel.evaluationState.value = evaluation
                }
                return Unit
            }
            9 -> {
                val enabled = p as Boolean
                val viewModel = p0 as MainViewModel
                // The new value is stored before onEnabledChanged runs, the sync job is launched
                // next, and the p2 callback runs last without waiting for that job.
                viewModel.enabledState.value = enabled
                viewModel.onEnabledChanged()
                val syncViewModel = p1 as SyncViewModel
                syncViewModel.viewModelScope.launch(block = SyncToggleJob(enabled, syncViewModel))
                (p2 as () -> Unit).invoke()
                return Unit
            }
            10 -> {
                val value = p as Double
                // The raw value is converted with the measure system and distance unit first, then
                // formatted with the display format's unit.
                val converted = UnitConversion.convert(p1 as MeasureSystem, value, p2 as DistanceUnit)
                val format = p0 as DisplayFormat
                return ValueFormatter.format(converted, format.unit)
            }
            else -> {
                // Reached for every kind outside 0 to 10; the argument must be a ModuleAction.
                val action = p as ModuleAction
                // ATTACH_CAPTURE is handled before the ordinal switch, so it never reaches the
                // routing branches.
                if (action == ModuleAction.ATTACH_CAPTURE) {
                    (p0 as CaptureController).attach()
                } else {
                    val ordinal = action.ordinal
                    var route = "account/modules"
                    val navController = p1 as Z1.z_2
                    when (ordinal) {
                        0 -> Z1.z_2.c(navController, "account/modules")
                        1 -> {
                            // With platform P the route becomes "account/maintenance/" followed by
                            // P.name; with null it stays "account/modules".
                            val platform = p2 as Platform?
                            if (platform != null) {
                                route = "account/maintenance/" + platform.name
                            }
                            Z1.z_2.c(navController, route)
                        }
                        // Ordinal 2 opens the rules tab through TabNavigator instead of passing a
                        // route string.
                        2 -> TabNavigator.open(navController, MainTab.RULES)
                        3 -> Z1.z_2.c(navController, "billing/paywall")
                        4 -> Z1.z_2.c(navController, "billing/manage")
                        5 -> Z1.z_2.c(navController, "account/platforms")
                        // Ordinal 6 does nothing; any ordinal above 6 throws
                        // NoWhenBranchMatchedException.
                        6 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
        }
    }
}
