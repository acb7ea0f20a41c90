package app.data

import app.offers.Country

/**
 * The per-platform votes for one [country], with the vote [limit], the votes [used] and the viewer's
 * [notify] opt-in.
 */
data class PlatformVotes(
    val country: Country,
    val limit: Int,
    val used: Int,
    val notify: Boolean,
    val platforms: List<PlatformVote>,
)
