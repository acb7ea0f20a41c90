/*
 * A labelled entry whose value, current value and delta may each be null.
 */
package app.location2

data class Tile(
    val label: String,
    val value: String?,
    val current: String?,
    val delta: Double?,
)
