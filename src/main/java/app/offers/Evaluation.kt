/*
 * An immutable engine result whose constructor rejects contradictory states, with helpers that
 * pick out the rule results needing attention. The problems helper ranks statuses through the
 * shared verdicts order in the companion object.
 */
package app.offers

/**
 * El resultado del motor. Inmutable y autocomprobado: si sus campos se contradicen, rompe en
 * `init`.
 */
data class Evaluation(
    val verdict: Verdict,
    val results: List<RuleResult>,
    /** Precio mínimo para que la oferta pase; puede ser nulo. */
    val minPriceToPass: Double?,
    /** [excellent] sólo puede ser verdad si [verdict] es bueno. */
    val excellent: Boolean,
    /** Lo que destaca de la oferta; sólo una oferta excelente lo tiene. */
    val standouts: List<RuleResult>,
) {
    init {
        require(!excellent || verdict == Verdict.GOOD) { "Only a good offer can be excellent" }
        // Taken together, the three checks mean standouts imply excellent, excellent implies good,
        // and good implies that no rule result is unchecked.
        require(verdict != Verdict.GOOD || results.none { it.status == CriterionStatus.UNKNOWN }) {
            "An offer with an unchecked rule cannot be good"
        }
        require(standouts.isEmpty() || excellent) { "Only an excellent offer has standouts" }
    }

    /** A verdict given while some rules could not be checked, so it may change. */
    val provisional: Boolean get() = results.any { it.status == CriterionStatus.UNKNOWN }

    /** Reglas que no se pudieron verificar. */
    fun uncheckedResults(): ArrayList<RuleResult> =
        results.filterTo(ArrayList()) { it.status == CriterionStatus.UNKNOWN }

    /** Reglas que fallan, casi fallan o no se pudieron verificar, ordenadas. */
    fun problems(): List<RuleResult> =
        (results.filter { it.status == CriterionStatus.FAIL } +
         results.filter { it.status == CriterionStatus.NEAR } + uncheckedResults())
            .sortedWith(compareBy({ verdicts.indexOf(it.status) }, { it.kind }))

    /**
     * Position in this list is the primary sort key in problems, so FAIL results come first, then
     * NEAR, then UNKNOWN, each group ordered by stamp; PASS results never reach that list.
     */
    companion object {
        /** Estados de peor a mejor. */
        val verdicts = listOf(CriterionStatus.FAIL, CriterionStatus.NEAR, CriterionStatus.UNKNOWN, CriterionStatus.PASS)
    }
}
