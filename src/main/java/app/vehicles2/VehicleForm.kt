/*
 * Holds vehicle form input and validates it. isValid needs a trimmed name of 1 to 40 characters
 * and a cost that is either blank or parses to a value between 0 and 5 after conversion by costIn.
 */
package app.vehicles2

import app.offers.DistanceUnit
import app.offers.EnergyType
import app.offers.VehicleRules
import app.format.DistanceFormatter

data class VehicleForm(
    val id: String?,
    val name: String,
    val energy: EnergyType,
    val cost: String
) {
    fun costIn(unit: DistanceUnit): Double? {
        val costValue = DistanceFormatter.parseDistance(cost)
        if (costValue != null) {
            // Divides by the unit's factor and rounds to four decimals: a parsed 10 with factor 3
            // gives 33333.33, rounded to 33333, so 3.3333.
            return Math.round((costValue.toDouble() / unit.kmPerUnit) * 10000.0) / 10000.0
        }
        return null
    }

    fun isCostValid(rules: VehicleRules, unit: DistanceUnit): Boolean {
        if (cost.isBlank()) return true
        val costValue = DistanceFormatter.parseDistance(cost)
        if (costValue != null) {
            val costInUnit = costIn(unit)
            if (costInUnit == null) return true
            if (costInUnit >= 0.0 && costInUnit <= 5.0) return true
        }
        return false
    }

    fun isValid(rules: VehicleRules, unit: DistanceUnit): Boolean {
        val trimmedName = name.trim()
        return trimmedName.length in 1..40 && isCostValid(rules, unit)
    }
}
