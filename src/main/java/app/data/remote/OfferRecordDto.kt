package app.data.remote

import kotlinx.serialization.Serializable

/** One offer record with its verdict and action. */
@Serializable
data class OfferRecordDto(
    val id: String,
    val platform: String,
    @Serializable(with = IsoTimestampSerializer::class)
    val receivedAt: String,
    val verdict: String,
    val action: String,
    val payload: OfferPayload,
    val excellent: Boolean? = null,
)
