/*
 * Holds one captured screen report as a serializable value. platform, moduleVersion, kind,
 * capturedAt and the screen tree must always be given. Every other field defaults to null, an
 * empty list or map, or false. capturedAt is converted through InstantSerializer.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import java.time.Instant

@Serializable
data class ScreenCaseRequest(
    val platform: String,
    val moduleVersion: String,
    val appVersion: String? = null,
    val platformAppVersion: String? = null,
    val androidVersion: String? = null,
    val deviceModel: String? = null,
    val locale: String? = null,
    val installId: String? = null,
    val kind: String,
    val missingFields: List<String> = emptyList(),
    val action: String? = null,
    val step: Int? = null,
    val extractedValues: Map<String, JsonElement> = emptyMap(),
    val driverComment: String? = null,
    val driverExpected: Map<String, JsonElement>? = null,
    @Serializable(with = InstantSerializer::class)
    val capturedAt: Instant,
    val screen: RequestTree,
    val improvementConsent: Boolean = false,
) {
    companion object {
        /** Serializers of the collection elements, by element index (9, 12 and 14). */
        internal val serializers: Array<Lazy<KSerializer<*>>?> = arrayOfNulls<Lazy<KSerializer<*>>>(18).also {
            it[9] = lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }
            it[12] = lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), JsonElement.serializer()) }
            it[14] = lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), JsonElement.serializer()) }
        }
    }
}
