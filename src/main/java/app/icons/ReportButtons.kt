/*
 * The buttons, icons and labels the misread-offer report sheet (app/consent/ui2/ReportComposables.kt)
 * names in this package: a secondary and an outlined button beside the app's PrimaryButton, the
 * platform's logo (its round PlatformIcon), the sheet's icons and the ride-type label of an offer.
 */
package app.icons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import app.format.Language
import app.offers.Offer
import app.offers.Platform
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** A bordered button in the text color, for the lesser choice beside a PrimaryButton. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlineButton(text, onClick, modifier, GkDimens.buttonHeight)
}

/** A full-width bordered button of the given height. */
@Composable
fun OutlineButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, height: Dp = GkDimens.buttonHeight) {
    val colors = LocalGkColors.current
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(height),
        shape = RoundedCornerShape(GkDimens.cornerRadius),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.textPrimary),
    ) {
        Text(text, style = LocalGkTypography.current.outlinedButton)
    }
}

/** The platform's logo: its round initial badge. */
@Composable
fun PlatformLogo(platform: Platform, size: Dp) = PlatformIcon(platform, size)

/** The report sheet's icons. */
object ReportIcons {
    val previewPayload: ImageVector get() = Icons.Filled.Info
    val chevronUp: ImageVector get() = Icons.Filled.KeyboardArrowUp
    val chevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val check: ImageVector get() = Icons.Filled.CheckCircle
}

/** The offer's kind as shown: the platform, then " · " and the ride type when it has one. */
fun rideTypeLabel(offer: Offer, lang: Language): String =
    offer.rideType?.let { offer.platform.displayName + " · " + it.label.textFor(lang) } ?: offer.platform.displayName
