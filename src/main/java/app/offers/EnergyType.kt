/*
 * A vehicle's energy type, stored by name (VehicleDao).
 */
package app.offers

/** Energy type of a [Vehicle]. */
enum class EnergyType {
    GAS,
    HYBRID,
    ELECTRIC,
}
