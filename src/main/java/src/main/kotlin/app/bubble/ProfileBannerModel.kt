/*
 * Holds a profile's name, icon, optional end time and overlay appearance.
 */
package app.bubble

import app.offer2.OverlayAppearance
import java.time.LocalTime

data class ProfileBannerModel(
    val name: String,
    val icon: String,
    val until: LocalTime?,
    val appearance: OverlayAppearance,
)
