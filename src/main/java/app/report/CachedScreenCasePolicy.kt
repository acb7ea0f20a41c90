/*
 * Serializable pairing of a fetched screen case policy with its fetch time in epoch milliseconds.
 */
package app.report

import app.data.remote.ScreenCasePolicyDto
import kotlinx.serialization.Serializable

@Serializable
internal data class CachedScreenCasePolicy(
    val policy: ScreenCasePolicyDto,
    val fetchedAtEpochMs: Long
)
