package app.data.remote

import kotlinx.serialization.KSerializer

/** The suggested profile plus an optional explanation. */
object RuleSuggestionResponseSerializer : KSerializer<RuleSuggestionResponse> by RuleSuggestionResponse.serializer()
