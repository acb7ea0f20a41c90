/*
 * Serializable entry pairing a question with its answer under an id.
 * Serializable question-and-answer entry; all three strings are required when decoding.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FaqEntryDto(
    val id: String,
    val question: String,
    val answer: String,
)
