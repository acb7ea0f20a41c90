package app.icons

/** Title and subtitle shown for one switch state. */
private data class SwitchLabel(
    val on: Boolean,
    val title: String,
    val subtitle: String,
)
