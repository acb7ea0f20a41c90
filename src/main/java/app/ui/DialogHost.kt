/*
 * Composes every dialog on a DialogBackStack and tracks which dialog ids are known. Entries are
 * shown when their lifecycle is at least STARTED, or always when LocalShowHidden is true; each
 * goes into a DialogContainer whose dismiss action is an ActionCallback bound to the host and
 * entry. ObserveDialogEntries attaches an EntryCallback to every entry's lifecycle, visible or
 * not, and runEffect then reacts to the host's evictRemovedEntries list together with
 * knownDialogIds. createStarterItem separately builds a default RuleProfile.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import app.json.ActionCallback
import app.offer.LocalShowHidden
import app.offers.Category
import app.offers.RuleProfile
import app.offers.RuleSet
import app.profile.DialogBackStack
import app.profile.DialogDestination

@Composable
fun DialogHost(host: DialogBackStack) {
    val instanceKeepAlive = rememberInstanceKeepAlive()
    val state by host.AnalyticsEventSender().backStack.asComposeState()
    val showInstanceKeepAlive = LocalShowHidden.current
    // Keyed on the back-stack list only, so a lifecycle change alone does not rebuild the set
    // here; the EntryCallback objects receive the same set.
    val dialogEntries = remember(state) {
        ModuleIdSet().apply {
            addAll(
                state.filter {
                    // STARTED and RESUMED pass; INITIALIZED, CREATED and DESTROYED entries stay
                    // hidden.
                    showInstanceKeepAlive || it.entryState.lifecycle.currentState >= Lifecycle.State.STARTED
                },
            )
        }
    }
    ObserveDialogEntries(dialogEntries, state)
    val latestDialogIds = host.AnalyticsEventSender().evictRemovedEntries.asComposeState()
    // Remembered without keys, so one set lives for the whole composition and is shared by every
    // entry and the effect.
    val knownDialogIds = remember { ModuleIdSet() }
    dialogEntries.forEach { entry ->
        val resident = entry.destination as DialogDestination
        DialogContainer(
            onDismiss = remember(host, entry) {
                ActionCallback(2, host, entry)
            },
            displayName = resident.extra,
        ) { AnalyticsDialogEntry(entry, host, instanceKeepAlive, knownDialogIds, resident) }
    }
    ComposeUtil.runEffect(
        latestDialogIds.value,
        knownDialogIds,
        remember(latestDialogIds, host) { DialogEntryEffect(latestDialogIds, host, knownDialogIds) },
    )
}

@Composable
private fun ObserveDialogEntries(
    entries: ModuleIdSet<NavBackStackEntry>,
    entriesList: List<NavBackStackEntry>,
) {
    val showHidden = LocalShowHidden.current
    entriesList.forEach { entry ->
        ComposeUtil.observeLifecycle(
            entry.entryState.lifecycle,
            remember(showHidden, entries, entry) {
                EntryCallback(0, entry, entries, showHidden)
            },
        )
    }
}

/**
 * Every other RuleSet field keeps its constructor default and the profile's name is empty.
 */
fun createStarterItem(minPerKm: Double, minPerMin: Double, minRiderRating: Double): RuleProfile {
    // One rule set shared by every category.
    val rules = RuleSet(minPerKm = minPerKm, minPerMin = minPerMin, minRiderRating = minRiderRating)
    return RuleProfile(
        id = "p-starter",
        name = "",
        icon = "tune",
        categoryRules = mapOf(
            Category.TRANSPORT to rules,
            Category.FOOD to rules,
            Category.PARCEL to rules,
        ),
    )
}
