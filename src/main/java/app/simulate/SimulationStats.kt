/*
 * Holds one profile's replay totals; rates are null without timed or measured rides.
 */
package app.simulate

data class SimulationStats(val accepted: Int, val earnings: Double, val perHour: Double?, val perKm: Double?)
