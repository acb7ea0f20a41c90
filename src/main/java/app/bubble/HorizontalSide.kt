/*
 * The screen edge the bubble snaps to. Stored positions encode it by name under the serial name
 * of the bubble service's side enum.
 */
package app.bubble

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.service.bubble.BubbleSide")
enum class HorizontalSide {
    LEFT,
    RIGHT,
}
