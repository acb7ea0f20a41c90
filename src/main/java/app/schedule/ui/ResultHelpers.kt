/*
 * Reconciles a cached list of support messages with a newly fetched batch. It keeps order around
 * the last known message id and drops duplicates by id. The compiled coroutine frames also reach
 * the standard library's result check through this file (ResultHelpers.throwIfFailure).
 */
@file:JvmName("ResultHelpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schedule.ui

import app.data.remote.SupportMessageDto
import kotlin.throwOnFailure

/**
 * Merges a previously known message list with a freshly [fetched] one.
 *
 * - [lastKnownId] null: [fetched] is returned as-is.
 * - [lastKnownId] not found in [existing]: the fetched messages whose ids are not
 *   yet in [existing] are appended to [existing].
 * - otherwise: [existing] up to and including [lastKnownId], then [fetched], then
 *   the later entries of [existing] whose ids are not in [fetched].
 */
internal fun mergeFetched(
    lastKnownId: String?,
    existing: List<SupportMessageDto>,
    fetched: List<SupportMessageDto>,
): List<SupportMessageDto> {
    if (lastKnownId == null) return fetched
    val pivot = existing.indexOfFirst { it.id == lastKnownId }
    if (pivot < 0) {
        val added = fetched.filter { candidate -> existing.none { it.id == candidate.id } }
        return existing + added
    }
    // Only the existing entries after the pivot are checked against these ids.
    val newer = fetched.map { it.id }.toHashSet()
    val tail = existing.subList(pivot + 1, existing.size)
        .filter { it.id !in newer }
    // Example: existing [a,b,c,e], lastKnownId b, fetched [c,d] gives [a,b] + [c,d] + [e] =
    // [a,b,c,d,e].
    return existing.subList(0, pivot + 1) + fetched + tail
}

/**
 * Rethrows the failure a resumed coroutine frame received, as the compiled frames do on entry
 * (the standard library's throwOnFailure).
 */
fun throwIfFailure(result: Any?) = result.throwOnFailure()
