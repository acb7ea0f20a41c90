/*
 * What the home screen's preset panel and local suggestion buttons (HomeScreenContent.kt) ask of
 * the view model: the profile in force, the reader's mode, adding, picking and applying rule
 * profiles, and writing a local suggestion's settings into a profile.
 */
package app.consent.ui

import app.gk.state.GkViewModel
import app.gk.state.ServiceMode
import app.offers.RuleKind
import app.offers.RuleProfile
import app.overrides.ManualOverride
import app.ui.NutrientFilters
import java.time.LocalDate
import java.time.ZoneId

/** The profile in force now. */
fun GkViewModel.currentPreset(): RuleProfile = activeProfile()

/** Whether the reader is on, off or paused. */
fun GkViewModel.currentMode(): ServiceMode = serviceMode.value

/** Adds a copy of the profile in force as a new preset. */
fun GkViewModel.addPreset() {
    duplicateProfile(activeProfile())
}

/** Goes back from a profile switched to by hand to the schedule. */
fun GkViewModel.managePresets() {
    setManualOverride(null)
}

/** Picks the profile with [profileId] by hand. */
fun GkViewModel.selectProfile(profileId: String) {
    setActiveProfileId(profileId)
}

/** Makes the profile with [profileId] the one in force until the end of the day. */
fun GkViewModel.setPreset(profileId: String) {
    setManualOverride(ManualOverride(profileId, LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()))
}

/** Writes a local suggestion's [settings] (rule kind name to value) into every category of [profile]. */
fun GkViewModel.saveToProfile(profile: RuleProfile, settings: Map<String, Any>) {
    val index = profiles.indexOfFirst { it.id == profile.id }
    if (index < 0) return
    val rules = profile.categoryRules.mapValues { (_, set) ->
        settings.entries.fold(set) { acc, (kind, value) ->
            RuleKind.entries.firstOrNull { it.name == kind }
                ?.let { NutrientFilters.withKindValue(acc, it, (value as? Number)?.toDouble()) } ?: acc
        }
    }
    profiles[index] = profile.copy(categoryRules = rules)
}

/**
 * Applies a local suggestion for the rest of the day: a copy of the profile in force, named after
 * [suggestionId], with [settings], switched to by hand.
 */
fun GkViewModel.applyTemporarily(suggestionId: String, settings: Map<String, Any>) {
    val copy = duplicateProfile(activeProfile())
    saveToProfile(copy.copy(name = suggestionId), settings)
    setPreset(copy.id)
}
