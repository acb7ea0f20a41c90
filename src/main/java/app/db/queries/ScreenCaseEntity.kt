/*
 * Holds one screen case row: who and what it concerns, its optional payload, its state, and its
 * retry and resolution times.
 */
package app.db.queries

import app.codec.ObservationSource
import app.offers.Platform

data class ScreenCaseEntity(
    val id: String,
    val platform: Platform,
    val kind: ObservationSource,
    val moduleVersion: String,
    val treeHash: String,
    val offerId: String?,
    val payloadJson: String?,
    val state: ScreenCaseState,
    val createdAtEpochMs: Long,
    val attempts: Int,
    val nextAttemptAtEpochMs: Long,
    val resolvedAtEpochMs: Long? = null,
)
