/*
 * The profile deleted last, kept so that the rules screen's undo bar can put it back: the profile,
 * where it stood in the list and, when it was the profile in force, the name of the one that took
 * its place (the undo bar then says which profile is now active).
 */
package app.gk.state

import app.offers.RuleProfile

data class DeletedProfile(
    val profile: RuleProfile,
    val index: Int,
    /** The name of the profile promoted in its place; null when the active profile didn't change. */
    val promotedName: String?,
)
