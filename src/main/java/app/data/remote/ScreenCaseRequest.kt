/*
 * Holds one captured screen report as a serializable value. platform, moduleVersion, kind,
 * capturedAt and the screen tree must always be given. Every other field defaults to null, an
 * empty list or map, or false. capturedAt is converted through InstantSerializer.
 */
package app.data.remote

import kotlinx.serialization.Serializable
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
    val extractedValues: Map<String, String> = emptyMap(),
    val driverComment: String? = null,
    val driverExpected: Map<String, String>? = null,
    @Serializable(with = InstantSerializer::class)
    val capturedAt: Instant,
    val screen: RequestTree,
    val improvementConsent: Boolean = false,
)
