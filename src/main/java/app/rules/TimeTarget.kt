/*
 * Names one window by index together with which of its times is targeted.
 */
package app.rules

data class TimeTarget(
    val index: Int,
    val field: TimeField,
)
