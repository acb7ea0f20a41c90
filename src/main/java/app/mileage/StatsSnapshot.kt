/*
 * The home screen's summary of today's stored offers: the earnings of today's accepted offers
 * ([value]) and how many offers came in today ([offers]).
 */
package app.mileage

data class StatsSnapshot(val value: Double, val offers: Int)
