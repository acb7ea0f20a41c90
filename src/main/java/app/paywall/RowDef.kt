package app.paywall

/**
 * A labelled row of values.
 *
 * @param label Row label.
 * @param values Values of the row.
 */
internal data class RowDef(
  val label: String,
  val values: List<Any?>,
)
