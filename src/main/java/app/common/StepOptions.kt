/*
 * A list of positive steps with its selector, built by the app's graph from a comma-separated
 * setting ("2,3,5,10"; blanks, non-numbers and values of 0 or less are dropped). ServiceProvider2
 * names it VehicleRules, but app/offers/VehicleRules.java is a different, fieldless class of fixed
 * vehicle limits. Nothing in the tree reads a member of this one yet.
 */
package app.common

data class StepOptions(
    val steps: List<Double>,
    val selector: StepSelector,
)
