package app.data.remote

import kotlinx.serialization.KSerializer

/** Wire shape of an API error: `{ "code": "...", "message": "..." }`. */
object ApiErrorBodySerializer : KSerializer<ApiErrorBody> by ApiErrorBody.serializer()
