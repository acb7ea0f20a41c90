/*
 * Vote tally for one platform; voted defaults to false when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
internal data class PlatformVoteDto(val platform: String, val votes: Long, val voted: Boolean = false)
