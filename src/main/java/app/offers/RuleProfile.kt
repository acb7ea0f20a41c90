package app.offers

/**
 * Профиль правил: наборы лимитов по категориям, оверрайды для отдельных
 * площадок и необязательный график.
 */
data class RuleProfile(
    val id: String,
    val name: String,
    /** Значок профиля. */
    val icon: String,
    /** null — график не задан. */
    val schedule: Schedule? = null,
    /** Наборы правил по категориям. */
    val categoryRules: Map<Category, RuleSet>,
    /**
     * Полные наборы для отдельных площадок; имеют приоритет над
     * [categoryRules].
     */
    val overrides: Map<Platform, RuleSet> = emptyMap(),
    /** true — профиль проверяет заявки. */
    val enabled: Boolean = true
) {
    /** Какой набор действует на [platform] в этом профиле. */
    fun ruleSetFor(platform: Platform): RuleSet =
        overrides[platform] ?: categoryRules[platform.category] ?: RuleSet()

    /** The schedule's windows; none for a profile picked by hand. */
    val items: List<TimeWindow> get() = schedule?.windows.orEmpty()
}
