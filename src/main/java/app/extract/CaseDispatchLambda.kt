/*
 * Runs one of many small callbacks chosen by caseId, each taking its inputs from the single
 * argument and the stored captured and extra values. The cases cover rewriting price text during
 * regex replacement, writes on an SQLiteConnection through DAO adapters or prepared statements,
 * navigation options, AppState updates, and Compose state and semantics handlers. Each case
 * returns either a computed value or Unit, so every caller sees one Function1 shape. All three
 * constructors fill the same three fields.
 */
package app.extract

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.bubble.BubbleCoordinator
import app.consent.ui2.PrivacyViewModel
import app.consent.ui2.SyncMetricsLambda
import app.data.AppState
import app.data.ManualOverrideState
import app.db.queries.OfferDao
import app.db.queries.OfferScreenEntity
import app.db.queries.RuleDao
import app.db.queries.ScreenCaseDao
import app.db.queries.ScreenCaseEntity
import app.db.queries.SyncIssue
import app.db.queries.VehicleDao
import app.gk.state.AppCatalog
import app.gk.state.GkViewModel
import app.icons.MainTab
import app.offers.DistanceUnit
import app.offers.EnergyType
import app.offers.FilterDraft
import app.offers.OfferAction
import app.offers.RuleKind
import app.offers.RuleRange
import app.permissions.PermissionRequests
import app.rules.DoubleMapper
import app.schedule.ui.TripDisplayMapper
import app.schedule.ui.navigateToTab
import app.shift.ShiftRules
import app.support.ResetStateCoroutine
import app.ui.StateLambda
import app.vehicles2.VehicleForm
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneId
import kotlin.enums.EnumEntries
import kotlinx.coroutines.launch

/** Several lambda bodies merged into one class; [caseId] selects the body that runs. */
class CaseDispatchLambda(
    val caseId: Int,
    val captured: Any?,
    val extra: Any?,
) : Function1<Any?, Any?> {

    /**
     * Passes its arguments to the primary constructor in a different order; captured is typed as
     * an enum here but stored as Any?.
     */
    constructor(owner: Any?, captured: Enum<*>?, extra: String?, caseId: Int) : this(caseId, captured, extra)

    /**
     * Takes extra first and caseId last, then passes them to the primary constructor.
     */
    constructor(extra: String?, captured: Any?, caseId: Int) : this(caseId, captured, extra)

    /**
     * No case checks types before casting; a value of the wrong type for its case throws
     * ClassCastException at the first cast that does not fit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val p0 = p1
        when (caseId) {
            0 -> {
                val match = p0 as MatchResult
                val prefix = match.groupValues[1]
                val whole = match.groupValues[2]
                val frac = match.groupValues[3]
                val max = captured as Int
                // A bare "$" counts only when no letter or digit follows the match.
                val afterDollar = match.groupValues[1] == "$" &&
                    run {
                        // extra must be the same string this regex is scanning, or range.last + 1
                        // points into different text; a match at the very end gives ch null and
                        // still counts.
                        val afterEnd = match.range.last + 1
                        val str = extra as String
                        val ch = if (afterEnd in str.indices) str[afterEnd] else null
                        ch == null || !(ch.isLetterOrDigit())
                    }
                // With max 2, "$1250" at the end of the text has an empty frac and afterDollar
                // true, so it becomes "$12.50"; "$ 12" has prefix "$ ", so afterDollar is false
                // and it becomes "$ ?".
                return prefix + (PriceTextCorrector.formatValue(max, whole, frac, afterDollar))
            }
            1 -> {
                val connection = p0 as SQLiteConnection
                (captured as RuleDao).insertAdapter.insert(connection, extra as List<Nothing>)
                return Unit
            }
            2 -> {
                val action = captured as OfferAction
                val id = extra as String
                val connection = p0 as SQLiteConnection
                // One statement records the action, clears both earnings fields and flags the row
                // for sync; the bind indices follow the placeholder order.
                val stmt = connection.prepare("UPDATE offer_records SET action = ?, finalEarnings = ?, tip = ?, pendingSync = 1 WHERE id = ?")
                val changedRows: Int
                try {
                    stmt.bindText(1, OfferDao.actionToString(action))
                    stmt.bindNull(2)
                    stmt.bindNull(3)
                    stmt.bindText(4, id)
                    stmt.step()
                    // The count is read before the statement closes, so it reflects this UPDATE;
                    // it is 0 when no offer has this id.
                    changedRows = getTotalChangedRows(connection)
                } finally {
                    stmt.close()
                }
                return changedRows
            }
            3 -> {
                val screen = extra as OfferScreenEntity
                // Upserts the screen through the case DAO's adapter on this connection.
                val connection = p0 as SQLiteConnection
                (captured as ScreenCaseDao).upsertAdapter.upsert(connection, screen)
                return Unit
            }
            4 -> {
                val connection = p0 as SQLiteConnection
                (captured as ScreenCaseDao).insertAdapter.insert(connection, extra as ScreenCaseEntity)
                return Unit
            }
            5 -> {
                val status = captured as SyncIssue
                val id = extra as String
                val connection = p0 as SQLiteConnection
                // Clears the pending flag and stores the issue text; an unknown id changes no row
                // and raises no error.
                val stmt = connection.prepare("UPDATE vehicles SET pendingSync = 0, syncIssue = ? WHERE id = ?")
                try {
                    stmt.bindText(1, VehicleDao.syncIssueToString(status))
                    stmt.bindText(2, id)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            6 -> {
                val connection = p0 as SQLiteConnection
                (captured as VehicleDao).insertAdapter.insert(connection, extra as ArrayList<Nothing>)
                return Unit
            }
            7 -> {
                val ids = captured as List<String>
                val connection = p0 as SQLiteConnection
                // The SQL in extra must hold one placeholder per id, because ids are bound in list
                // order from index 1, and SQLite positions start at 1.
                val stmt = connection.prepare(extra as String)
                try {
                    var idx = 1
                    for (id in ids) {
                        stmt.bindText(idx, id)
                        idx++
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            8 -> {
                val recent = p0 as List<String>
                val value = extra as String
                // Moves the value to the end and keeps at most 100 entries.
                val result = recent.minus(value).plus(value)
                // minus removes only the first equal entry: ["a","b","c"] with "a" gives
                // ["b","c","a"], and takeLast drops the oldest entries from the front.
                return result.takeLast(100)
            }
            9 -> {
                val options = p0 as NavOptionsBuilder
                // Both animation resources are set to 0, so no enter or exit animation resource is
                // applied.
                options.anim {
                    enter = 0
                    exit = 0
                }
                val nav = captured as NavDestination
                // Only a NavGraph destination gets the popUpTo rule; any other destination gets
                // just the zero animations.
                if (nav is NavGraph) {
                    val navController = extra as NavHostController
                    // Pops up to the start destination unless the current destination's parent is this graph or encloses it.
                    if (nav.hierarchy.none { it == navController.currentDestination?.parent }) {
                        // saveState keeps the state of the destinations that are popped instead of
                        // discarding it.
                        options.popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                    }
                }
                return Unit
            }
            10 -> {
                return ResetStateCoroutine(6, (captured as State<*>), (extra as ComposeNavigator))
            }
            11 -> {
                val scope = p0 as DisposableEffectScope
                val navController = captured as NavHostController
                navController.setLifecycleOwner(extra as LifecycleOwner)
                // DisposableEffect needs a result, so an empty onDispose is returned; nothing is
                // undone when the effect leaves.
                return scope.onDispose { }
            }
            12 -> {
                val node = p0 as ScreenNode
                val extractor = captured as OfferExtractor
                return extractor.extract(extra as ExtractionRequest, node)
            }
            13 -> {
                val state = p0 as AppState
                val bubble = captured as BubbleCoordinator
                // The time comes from the coordinator's clock, so the result follows that clock
                // rather than the system time.
                val now = bubble.clock.instant()
                val zone = ZoneId.systemDefault()
                val profileId = extra as String
                // An unknown or disabled profile returns the same state object unchanged.
                if (state.profiles.none { it.id == profileId && it.enabled }) return state
                val resolved = TripDisplayMapper
                    .forState(state, zone)
                    .resolve(profileId, now)
                // Only trip and manualOverride change; no override clears manualOverride to null,
                // and an override is stored with its start time in epoch seconds.
                return state.copy(
                    trip = resolved.trip,
                    manualOverride = resolved.override?.let { override ->
                        ManualOverrideState(override.since.epochSecond, override.mode)
                    },
                )
            }
            14 -> {
                val base = p0 as AppState
                // captured must not be null, or now!! throws before the update runs; the month is
                // then stored as YearMonth.toString() text.
                val now = captured as Instant?
                return ShiftRules.update(base, now!!).copy(
                    selectedShiftExportMonth = (extra as YearMonth).toString(),
                )
            }
            15 -> {
                // The state is written before the callback runs, so the callback sees the new
                // flag.
                val flag = p0 as Boolean
                (extra as MutableState<Boolean>).value = flag
                (captured as Function1<Any?, Any?>).invoke(flag)
                return Unit
            }
            16 -> {
                (captured as Function2<Any?, Any?, Any?>).invoke(p0 as VehicleForm, extra as DistanceUnit)
                return Unit
            }
            17 -> {
                val nameInput = p0 as String
                // Input longer than 40 characters is rejected whole, not cut short, and the
                // previous value stays.
                if (nameInput.length <= 40) {
                    (extra as MutableState<String>).value = nameInput
                }
                return Unit
            }
            18 -> {
                // p0 indexes the enum entries; an index outside their range throws
                // IndexOutOfBoundsException.
                val type = (captured as EnumEntries<EnergyType>)[p0 as Int]
                (extra as MutableState<EnergyType>).value = type
                return Unit
            }
            19 -> {
                val semantics = p0 as SemanticsPropertyReceiver
                semantics.role = Role.Button
                val state = captured as MutableState<Boolean>
                semantics.onClick(
                    label = extra as String,
                    action = StateLambda(state, 19),
                )
                return Unit
            }
            20 -> {
                val stageIndex = p0 as Float
                // The value is truncated toward zero and then clamped, so 3.7 gives 3, 0.4 gives 1
                // and 7.2 gives 6.
                val stage = stageIndex.toInt().coerceIn(1, 6)
                val updated = (extra as FilterDraft).copy(stage = stage)
                (captured as GkViewModel).filterDraft.value = updated
                return Unit
            }
            21 -> {
                val index = p0 as Int
                val entry = (extra as EnumEntries<*>)[index]
                (captured as Function1<Any?, Any?>).invoke(entry)
                return Unit
            }
            22 -> {
                val shouldShare = p0 as Boolean
                val current = extra as PrivacyViewModel
                val vm = captured as GkViewModel
                // The setting is stored and reported first; then the sync coroutine starts in the
                // privacy view model's scope and is cancelled along with that scope.
                vm.metricsSharing.value = shouldShare
                vm.onSettingsChanged()
                current.viewModelScope.launch(block = SyncMetricsLambda(shouldShare, current, null))
                return Unit
            }
            23 -> {
                val target = p0 as MainTab
                // Choosing the tab that is already current does nothing.
                if (target != captured as MainTab) {
                    navigateToTab(extra as NavHostController, target)
                }
                return Unit
            }
            24 -> {
                val context = extra as Context
                // Every catalog entry is checked again, so the granted set is rebuilt rather than
                // merged with the old one.
                val grantedApps = AppCatalog.entries
                    .filter { app -> PermissionRequests.isGranted(context, app) }
                    .toSet()
                (captured as GkViewModel).setGrantedPermissions(grantedApps)
                return Unit
            }
            25 -> {
                val app = p0 as AppCatalog
                val context = captured as Context
                val intent = PermissionRequests.settingsIntent(context, app)
                // With no settings intent, the runtime permissions go through the launcher; a
                // settings screen that no activity can open is only logged.
                if (intent == null) {
                    (extra as ActivityResultLauncher<Array<String>>).launch(PermissionRequests.runtimePermissions)
                } else {
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.w("PermissionRequests", "No settings screen for $app", e)
                    }
                }
                return Unit
            }
            26 -> {
                val index = p0 as Int
                val unit = (extra as EnumEntries<DistanceUnit>)[index]
                (captured as GkViewModel).setDistanceUnit(unit)
                return Unit
            }
            27 -> {
                val value = p0 as Float
                val target = DistanceUnit.fromSlider(value, (extra as DoubleMapper).scale)
                (captured as Function1<Any?, Any?>).invoke(target)
                return Unit
            }
            28 -> {
                return RuleRange.of(captured as RuleKind, p0 as Double, extra as DistanceUnit)
            }
            else -> {
                // Any caseId outside 0 to 28 ends up here: the index is stored first, then the
                // callback runs with null.
                val index = p0 as Int
                (extra as MutableIntState).intValue = index
                (captured as Function1<Any?, Any?>).invoke(null)
                return Unit
            }
        }
    }
}
