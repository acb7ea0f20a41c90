/*
 * Reply to a screen-case submission: the case id, whether the server already had an equal case,
 * and how often it has been reported. All three are required; ScreenCaseSubmissionDtoSerializer
 * encodes and decodes it.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = ScreenCaseSubmissionDtoSerializer::class)
data class ScreenCaseSubmissionDto(
    val id: String,
    val duplicate: Boolean,
    val occurrences: Int,
)
