/*
 * A captured offer screen, holding its platform, module version, screen tree, extracted values and
 * capture time.
 */
package app.report

import app.extract.ScreenNode
import app.offers.Platform
import java.time.Instant

data class OfferScreen(
    val offerId: String,
    val platform: Platform,
    val moduleVersion: String,
    val screen: ScreenNode,
    val extractedValues: Map<String, String?>,
    val capturedAt: Instant
)
