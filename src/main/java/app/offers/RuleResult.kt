/*
 * Records one criterion outcome. usageFraction turns actual and limit into a signed margin scaled
 * by the limit and oriented by the kind's fractionBase. limitUnit names the measurement missing
 * for UNKNOWN outcomes.
 */
package app.offers

/**
 * Исход одного шага проверки заявки правилами: факт, лимит и статус.
 */
data class RuleResult(
    /** К какому критерию относится исход. */
    val kind: RuleKind,
    val status: CriterionStatus,
    /** Фактическое значение; null — данных нет. */
    val actual: Double? = null,
    /** Лимит; null — не задан. */
    val limit: Double? = null,
    /** Пояснение в одну строку. */
    val detail: String? = null
) {
    /**
     * Запас или перебор относительно лимита, в долях лимита; null — нечего
     * считать.
     */
    fun usageFraction(): Double? {
        val actual = actual ?: return null
        val limit = limit ?: return null
        // A zero or negative limit gives null rather than dividing by it.
        if (limit <= 0) return null
        return when (kind.fractionBase) {
            // A positive value means headroom: actual 9.0 against a minimum of 6.0 gives 0.5, and
            // actual 4.5 gives -0.25.
            RatioBase.LOWER_BOUND -> (actual - limit) / limit
            RatioBase.UPPER_BOUND -> (limit - actual) / limit
            RatioBase.NONE -> null
        }
    }

    /**
     * Какую величину (расстояние или время) не удалось получить для критерия
     * со статусом UNKNOWN; для остальных — null.
     */
    val limitUnit: PickupKind?
        get() = when {
            status != CriterionStatus.UNKNOWN -> null
            kind == RuleKind.MIN_PER_KM || kind == RuleKind.MAX_PICKUP -> PickupKind.DISTANCE
            kind == RuleKind.MIN_PER_MIN || kind == RuleKind.MAX_DURATION -> PickupKind.DURATION
            else -> null
        }
}
