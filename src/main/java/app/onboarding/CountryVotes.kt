/*
 * The country's platform votes and waiting list as the vote screen (account/vote/{country}) uses
 * them: loading the votes (signed in with the user's own, else anonymous), voting, and joining the
 * waiting list. Signed out, votes and the waiting list are kept in the view model (pendingVotes,
 * countryWaiting) and sent after sign-in by refreshAccounts and loadFeatures.
 */
package app.onboarding

import androidx.lifecycle.viewModelScope
import app.data.PendingVote
import app.gk.state.AuthErrorMapper
import app.gk.state.GkViewModel
import app.offers.Country
import app.offers.Platform
import kotlinx.coroutines.launch

/** Loads [country]'s votes into voteInfo; a failure shows as errorMessage. */
fun GkViewModel.loadVotes(country: Country) {
    val client = authClient ?: return
    clearError()
    viewModelScope.launch {
        try {
            setVoteInfo(client.getCountryVotes(country, hasAccountSession()))
        } catch (e: Exception) {
            setError(AuthErrorMapper.mapErrorReason(e))
        }
    }
}

/** Casts or takes back the vote for [platform] in [country]. */
fun GkViewModel.toggleVote(country: Country, platform: Platform, voted: Boolean) {
    val client = authClient
    if (client == null || !hasAccountSession()) {
        val pending = PendingVote(platform, country)
        if (voted) { if (pending !in pendingVotes) pendingVotes.add(pending) } else pendingVotes.remove(pending)
        return
    }
    clearError()
    viewModelScope.launch {
        try {
            setVoteInfo(client.setPlatformVote(platform, country, voted))
        } catch (e: Exception) {
            setError(AuthErrorMapper.mapErrorReason(e))
        }
    }
}

/** Joins or leaves [country]'s waiting list, then reloads its votes (which carry the flag). */
fun GkViewModel.setWaitlist(country: Country, join: Boolean) {
    val client = authClient
    if (client == null || !hasAccountSession()) {
        countryWaiting.value = join
        return
    }
    clearError()
    viewModelScope.launch {
        try {
            client.setWaitlisted(country, join)
            setVoteInfo(client.getCountryVotes(country, true))
        } catch (e: Exception) {
            setError(AuthErrorMapper.mapErrorReason(e))
        }
    }
}
