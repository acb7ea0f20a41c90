package app.update

/** A release the server says is newer than this build. */
data class AvailableUpdate(
    val versionName: String,
    val notes: String?,
    val sizeBytes: Long?,
)
