/*
 * Vote tally for one platform; voted defaults to false when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PlatformVoteDto(val platform: String, val votes: Long, val voted: Boolean = false)
