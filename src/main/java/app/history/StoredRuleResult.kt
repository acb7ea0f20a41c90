/*
 * Serializable record of one rule check's kind and status, where actual, limit and detail default
 * to null.
 */
package app.history

import app.offers.CriterionStatus
import app.offers.RuleKind
import kotlinx.serialization.Serializable

@Serializable
data class StoredRuleResult(
    val kind: RuleKind,
    val status: CriterionStatus,
    val actual: Double? = null,
    val limit: Double? = null,
    val detail: String? = null,
)
