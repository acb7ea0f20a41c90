package app.offers

/** A step in a timeline. */
data class TimelineStep(
    val title: String,
    val time: String,
    val detail: String,
    val tone: RuleKind,
)
