/*
 * Per-country vote quota; used, notify and platforms take defaults when missing from input.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CountryVotesDto(
    val country: String,
    val limit: Int,
    val used: Int = 0,
    val notify: Boolean = false,
    val platforms: List<PlatformVoteDto> = emptyList(),
)
