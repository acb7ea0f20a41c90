/*
 * Serializable answers to suggestion questions; every field has a default, so an empty JSON object
 * decodes to no goal, no pickup limit, anyPickup false and empty day and slot lists.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object SuggestionAnswersDtoSerializer : KSerializer<SuggestionAnswersDto> by SuggestionAnswersDto.serializer()
