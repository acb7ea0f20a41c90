/*
 * A per-platform override of the decision policy: the preset that applies on that platform.
 */
package app.offers

/** Override of a [DecisionPolicy] for one platform. */
data class PlatformPolicy(
    val preset: ConsentType,
)
