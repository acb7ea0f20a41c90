/*
 * The plan tiers: free, Solo and Pro. Capabilities are derived from the tier (Entitlement.features).
 */
package app.offers

/** Plan tier. */
enum class PlanType {
    FREE,
    SOLO,
    PRO,
}
