/*
 * Describes a vehicle with its energy type and an optional cost per km, checked on construction.
 */
package app.offers

/** A vehicle; a null [costPerKm] means no cost is known. */
data class Vehicle(
    val id: String,
    val name: String,
    val energy: EnergyType,
    val costPerKm: Double?,
    val active: Boolean,
) {
    init {
        require(id.isNotBlank()) { "vehicle id is blank" }
        // A cost of zero is allowed; only negative values are rejected.
        require(costPerKm == null || costPerKm >= 0) { "negative cost per km" }
    }
}
