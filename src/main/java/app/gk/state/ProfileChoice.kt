/*
 * Pairs the last manually chosen profile id with an optional override, which may be null.
 */
package app.gk.state

import app.overrides.ManualOverride as ProfileOverride

data class ProfileChoice(
    val lastManualProfileId: String,
    val override: ProfileOverride?,
)
