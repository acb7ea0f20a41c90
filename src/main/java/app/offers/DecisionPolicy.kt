/*
 * Maps an offer's evaluation to the default action and offers presets that reset all verdict
 * actions at once. resolve checks the Excellent override first, then falls back to the action for
 * the verdict, and hasDecision reports whether any of these differs from asking. The rules live in
 * init, so every instance, including copies made by withPreset, is rechecked on creation.
 */
package app.offers

/**
 * Default action per verdict, optional Excellent override, countdown (s) and per-platform
 * overrides. [Action.AUTO_ACCEPT] is never allowed for an offer to consider.
 *
 * @property onGood Default action for a Good offer.
 * @property onExcellent Optional override for Excellent offers: when non-null it overrides
 *   [onGood]; null means an Excellent offer follows [onGood] like a Good one. Never
 *   [Action.AUTO_DECLINE].
 * @property onConsider Default action for an offer to consider. Never [Action.AUTO_ACCEPT].
 * @property onBad Default action for a Bad offer.
 * @property delaySec Countdown before executing a rule action, from 1 to 6 seconds.
 * @property perPlatform Optional overrides by platform.
 */
data class DecisionPolicy(
    val preset: ConsentType = ConsentType.ADVISOR,
    val onGood: Action = Action.ASK,
    val onConsider: Action = Action.ASK,
    val onBad: Action = Action.ASK,
    val delaySec: Int = 3,
    val perPlatform: Map<Platform, PlatformPolicy> = emptyMap(),
    val onExcellent: Action? = null,
) {
    init {
        // Any copy with AUTO_ACCEPT here throws, even one an EXPERT user edits directly.
        require(onConsider != Action.AUTO_ACCEPT) { "« À considérer » ne peut pas être accepté automatiquement." }
        require(onExcellent != Action.AUTO_DECLINE) {
            "An excellent offer cannot be declined automatically."
        }
        // A delay of 0 or 7 throws; the default of 3 passes.
        require(delaySec in 1..6)
    }

    /** The default action this [evaluation] leads to. */
    fun resolve(evaluation: Evaluation): Action {
        val good = onGood
        // The excellent flag is tested before the verdict, so an excellent evaluation gets
        // onExcellent, or onGood when that is null, whatever its verdict is.
        return if (evaluation.excellent) onExcellent ?: good else when (evaluation.verdict) {
            Verdict.GOOD -> good
            Verdict.CONSIDER -> onConsider
            Verdict.BAD -> onBad
        }
    }

    /** Whether any verdict leads to something other than asking. */
    val hasDecision: Boolean
        get() = listOfNotNull(
            onExcellent ?: onGood,
            onGood,
            onConsider,
            onBad,
        ).any { it != Action.ASK }

    fun withPreset(p: ConsentType): DecisionPolicy = when (p) {
        // ADVISOR asks on every verdict and clears the Excellent override.
        ConsentType.ADVISOR -> copy(
            preset = p,
            onGood = Action.ASK,
            onConsider = Action.ASK,
            onBad = Action.ASK,
            onExcellent = null,
        )
        // AUTO accepts Good, declines Bad and still asks on Consider; the override is cleared, so
        // an Excellent offer is auto-accepted through onGood.
        ConsentType.AUTO -> copy(
            preset = p,
            onGood = Action.AUTO_ACCEPT,
            onConsider = Action.ASK,
            onBad = Action.AUTO_DECLINE,
            onExcellent = null,
        )
        // EXPERT changes only the preset tag and keeps whatever actions were already set.
        ConsentType.CUSTOM -> copy(preset = p)
    }

    companion object {
        val DEFAULT = DecisionPolicy()
        /**
         * Built from the all-ASK defaults, so it keeps a 3 s delay and has no platform overrides.
         */
        val AUTO_DEFAULT = DecisionPolicy().withPreset(ConsentType.AUTO)
    }
}
