/*
 * A profile-creation event that carries the profile id and a manual flag.
 */
package app.gk.state

data class ProfileCreated(
    val profileId: String,
    val manual: Boolean,
) : ProfileEvent {
    override fun toString(): String = "Created(profileId=$profileId, manual=$manual)"
}
