/*
 * What the suggestion wizard's screens (ProfileSuggestionScreens) do with their clicks: each step
 * rewrites one part of the answers; generating stores the context (the selected platforms, their
 * categories and the distance unit), a base profile and the profile in force as the one to compare
 * with, then computes the suggestion on the device, or asks the backend when its engine is on and
 * the user agreed to send the history's aggregates (asked once, by the history prompt). The
 * prompt's two answers are the compiled TripAvailabilityAction's two branches; going back a step is
 * TripStepAction's.
 */
package app.location2

import app.gk.state.GkViewModel
import app.offers.DistanceUnit
import app.offers.Platform
import app.offers.RuleProfile
import app.simulate.SuggestionAnswers
import app.simulate.SuggestionContext
import app.simulate.SuggestionGoal
import app.simulate.TimeSlot
import java.time.DayOfWeek
import java.util.UUID

/** The answers being built (the wizard's draft). */
val SuggestionsViewModel.draft: SuggestionAnswers
    get() = answers

/** A tap on a goal: picks it, or clears it when it was the one picked. */
fun SuggestionsViewModel.onGoalClick(goal: SuggestionGoal, selected: Boolean) {
    answersState.value = answers.copy(goal = if (selected) null else goal)
}

fun SuggestionsViewModel.onDayClick(draft: SuggestionAnswers, selected: Boolean, day: DayOfWeek) {
    answersState.value = draft.copy(days = if (selected) draft.days - day else draft.days + day)
}

fun SuggestionsViewModel.onTimeSlotClick(draft: SuggestionAnswers, selected: Boolean, slot: TimeSlot) {
    answersState.value = draft.copy(slots = if (selected) draft.slots - slot else draft.slots + slot)
}

fun SuggestionsViewModel.selectAllTimeSlots(draft: SuggestionAnswers) {
    answersState.value = draft.copy(slots = TimeSlot.entries.toSet())
}

/** The pickup distance, given in [unit]; it turns "any distance" off. */
fun SuggestionsViewModel.onRadiusChange(value: Double, unit: DistanceUnit) {
    answersState.value = answers.copy(maxPickupKm = value * unit.kmPerUnit, anyPickup = false)
}

/** Any pickup distance (no limit), or back to a limit. */
fun SuggestionsViewModel.setAnyPickup(any: Boolean) {
    answersState.value = answers.copy(anyPickup = any)
}

/** Back one step; false on the first step (the caller then closes the wizard). */
fun SuggestionsViewModel.back(): Boolean = previousGoal()

/**
 * Works out the suggestion for the answers. The profile is named [title], with the goal's label
 * from [goalLabels] when a goal was picked.
 */
fun SuggestionsViewModel.generate(vm: GkViewModel, goalLabels: Map<SuggestionGoal, String>, title: String, unit: DistanceUnit) {
    val platforms: Set<Platform> = vm.selectedPlatforms.toSet().ifEmpty { Platform.entries.toSet() }
    lastRequest = SuggestionContext(platforms.map { it.category }.toSet(), platforms, unit)
    val goalLabel = answers.goal?.let { goalLabels[it] }
    lastBase = RuleProfile(
        id = "p-" + UUID.randomUUID().toString().substring(0, 8),
        name = if (goalLabel == null) title else "$title · $goalLabel",
        icon = "star",
        categoryRules = emptyMap(),
    )
    lastFallback = if (vm.profiles.isEmpty()) null else vm.activeProfile()
    setLocale(vm.language().code)
    when {
        remoteEnabled && vm.suggestionAiConsent.value == null -> showHistoryPrompt.value = true
        remoteEnabled && vm.suggestionAiConsent.value == true -> refresh()
        else -> computeOffers(lastRequest!!, lastBase!!, lastFallback)
    }
}

/** The history prompt's "yes": the aggregates may go to the backend, which is asked now. */
fun GkViewModel.allowHistory(suggestion: SuggestionsViewModel) {
    suggestionAiConsent.value = true
    suggestion.showHistoryPrompt.value = false
    suggestion.setBusy(false)
    suggestion.refresh()
}

/** The history prompt's "no": the suggestion is worked out on the device. */
fun GkViewModel.declineHistory(suggestion: SuggestionsViewModel) {
    suggestionAiConsent.value = false
    suggestion.showHistoryPrompt.value = false
    suggestion.setBusy(false)
    val request = suggestion.lastRequest ?: return
    val base = suggestion.lastBase ?: return
    suggestion.computeOffers(request, base, suggestion.lastFallback)
}

fun SuggestionsViewModel.dismissResult() = publish(null)

fun SuggestionsViewModel.dismissHistoryPrompt() {
    showHistoryPrompt.value = false
}

fun SuggestionsViewModel.dismissHistoryNotice() {
    showHistoryNotice.value = false
}

fun SuggestionsViewModel.dismissOutcome() = setError(null)

/** Tries the backend again. */
fun SuggestionsViewModel.retryOutcome() {
    setError(null)
    refresh()
}

/** Back to the answers, to change them. */
fun SuggestionsViewModel.editSuggestion() = setError(null)
