/*
 * Holds the ready-formatted texts of a mileage PDF, and pageLabel builds each page label.
 */
package app.mileage2

data class MileagePdfContent(
  val title: String,
  val period: String,
  val summary: List<Pair<String, String>>,
  val dailyTitle: String,
  val columns: List<String>,
  val rows: List<List<String>>,
  val footnote: String,
  val generated: String,
  val pageLabel: (page: Int, pages: Int) -> String,
)
