/*
 * The sample lines of the improve-reading example (ConsentComponents.kt): each line is a list of
 * runs, plain or highlighted. A highlighted run is a word holding a number (a price, a distance,
 * a time), the kind of value the app reads from an offer screen.
 */
package app.consent.ui2

/** One run of a sample line. */
data class SampleSegment(
    val text: String,
    val highlighted: Boolean,
)

/** One sample line; [isFirstPlain] marks the first line without any highlighted run. */
data class ScreenContent(
    val segments: List<SampleSegment>,
    val isFirstPlain: Boolean,
)

/** A word the sample highlights: one holding a digit. */
val highlightTokenRegex = Regex("""\S*\d\S*""")
