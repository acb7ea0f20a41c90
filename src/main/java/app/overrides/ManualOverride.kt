/*
 * A profile the user switched to by hand, which stays in force until the given instant. Stored in
 * AppState as ManualOverrideState (with the end in epoch seconds).
 */
package app.overrides

import java.time.Instant

data class ManualOverride(
    val profileId: String,
    val until: Instant,
)
