/*
 * Counts of the screen cases recorded on this device since a point in time: all of them, and
 * those still waiting to be sent. The improve-reading screen shows the total when the server has
 * not given its own count.
 */
package app.report

data class ScreenCaseStats(
    val total: Int,
    val pending: Int,
)
