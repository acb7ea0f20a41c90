/*
 * Fetches a country's vote info and stores it only if that country is still the one shown; without
 * an account session, getVoteCounts is merged into the result before storing.
 */
package app.gk.state

import android.util.Log
import app.data.remote.ApiException
import app.data.ApiClient
import app.offers.Country

private suspend fun GkViewModel.votesRefresher(repository: ApiClient, country: Country) {
    try {
        val info = repository.getCountryVotes(country, hasAccountSession())
        val current = voteInfo
        // Drop the result if another country is shown by now
        if (country != current?.country) {
            return
        }

        // Each platform listed in getVoteCounts gains one vote and is marked voted, so 4 votes
        // becomes 5, and used becomes the collection's size.
        val updated = if (hasAccountSession()) info else {
            info.copy(
                used = pendingVotePlatforms.size,
                notify = countryWaiting.value,
                platforms = info.platforms.map { pv ->
                    if (pv.platform in pendingVotePlatforms) pv.copy(votes = pv.votes + 1, voted = true) else pv
                },
            )
        }
        setVoteInfo(updated)
        if (hasAccountSession()) {
            notifyWhenOpen.value = info.notify || (notificationsGranted() && countryWaiting.value)
        }
    } catch (e: ApiException) {
        // Any ApiException leaves the previous voteInfo in place.
        Log.i("GkViewModel", "Votes refresh skipped: ${e.message}")
    }
}
