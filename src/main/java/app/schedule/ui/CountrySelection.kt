/*
 * Builds a PlatformVotes snapshot for one country, in which each listed platform gets one vote and
 * a selected flag when it is in selected, and zero otherwise. For example, platforms [A, B, C]
 * with selected {B} give votes 0, 1, 0.
 */
package app.schedule.ui

import app.data.PlatformVote
import app.data.PlatformVotes
import app.offers.Country
import app.offers.Platform

fun createCountrySelection(
    country: Country,
    platforms: ArrayList<Platform>,
    selected: Set<Platform>,
    currentState: Boolean,
): PlatformVotes {
    // Counts the whole set, including platforms that are absent from the list.
    val selectedCount = selected.size
    val votes = platforms.map { platform ->
        PlatformVote(
            platform,
            if (selected.contains(platform)) 1L else 0L,
            selected.contains(platform),
        )
    }

    return PlatformVotes(
        country,
        3,
        selectedCount,
        currentState,
        votes,
    )
}
