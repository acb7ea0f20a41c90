/*
 * Builds date labels: id 0 orders day, month, year, and any other id orders month, day, year.
 * Parts join with non-breaking spaces, and a null year is dropped.
 */
package app.format

class MonthLabelFormatter(
    private val id: Int,
) : (Int, String, Int?) -> String {
    override fun invoke(
        day: Int,
        month: String,
        year: Int?,
    ): String {
        return when (id) {
            0 -> listOfNotNull(day.toString(), month, year?.toString()).joinToString("\u00A0")
            else -> when {
                year == null -> "$month\u00A0$day"
                else -> "$month\u00A0$day, $year"
            }
        }
    }
}
