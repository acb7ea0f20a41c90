/*
 * The distance unit shown to the user. Distances are stored in kilometres; kmPerUnit converts a
 * value in this unit to kilometres. Serialized by name.
 */
package app.offers

import kotlinx.serialization.Serializable

/** Kilometres or miles. */
@Serializable
enum class DistanceUnit(
    /** Kilometres in one unit. */
    val kmPerUnit: Double,
    /** Short label, such as "km". */
    val label: String,
) {
    KM(1.0, "km"),
    MI(1.609344, "mi"),
    ;

    /** The label under the name the stats screen reads. */
    val symbol: String get() = label
}
