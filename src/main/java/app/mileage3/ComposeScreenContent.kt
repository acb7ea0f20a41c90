/*
 * A composable body with two layouts, selected by kind. Kind 0 draws a profile header avatar with
 * the app name. Any other kind draws a settings container, a settings section between two
 * identical spacing calls, and an info banner. The second argument must be the Composer and the
 * third the changed flags. params changes type with kind: a () -> Unit callback for kind 0,
 * GkColors otherwise.
 */
package app.mileage3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import app.R
import app.icons.BannerIcons
import app.icons.ProfileHeaderAvatar
import app.icons.VehicleIcons
import app.onboarding.InfoBanner
import app.onboarding.ToolSettingsContainer
import app.onboarding.ToolSettingsSection
import app.ui.formattedStringResource
import app.ui.stringResource
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

class ComposeScreenContent(
    private val kind: Int,
    private val params: Any?,
    private val showIcon: Boolean,
) : (Any?, Any?, Any?) -> Unit {
    @OptIn(InternalComposeApi::class)
    override operator fun invoke(scope: Any?, content: Any?, flags: Any?) {
        // Any other argument types throw ClassCastException here.
        val composer = content as Composer
        val changed = (flags as Number).toInt()
        when (kind) {
            0 -> {
                // Skip when the inputs did not change since the last composition
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // For this kind params must be a () -> Unit, and it is handed straight to
                    // ProfileHeaderAvatar. The secondary icon is passed only when showIcon is
                    // true; otherwise null goes in its place.
                    @Suppress("UNCHECKED_CAST")
                    ProfileHeaderAvatar(
                        stringResource(R.string.app_name, composer),
                        null,
                        false,
                        null,
                        VehicleIcons.Primary,
                        if (showIcon) VehicleIcons.Secondary else null,
                        40,
                        params as () -> Unit,
                        null,
                        composer,
                        1572864,
                        270,
                    )
                }
            }
            else -> {
                // The skip test passes only when bit 0x10 is set and bit 0x01 is clear. For
                // example, flags 16 or 18 allow skipping, while 17 or 0 force recomposition.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ToolSettingsContainer(showIcon, null, composer, 48)
                    val modifier = Modifier
                    val spacing = 14f
                    // The same call, with the same 14f spacing, appears on both sides of
                    // ToolSettingsSection.
                    z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                    ToolSettingsSection(null, composer, 0, 1)
                    z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                    // For this kind params must be GkColors, and its banner value is passed to
                    // InfoBanner. The message string takes the localized settings title and save
                    // label as its two format arguments. The text style is read from the
                    // LocalAppTypography composition local.
                    InfoBanner(
                        BannerIcons.Default,
                        (params as GkColors).banner,
                        formattedStringResource(
                            R.string.gk_save_error_notifications_denied,
                            arrayOf<Any>(
                                stringResource(R.string.settings_title, composer),
                                stringResource(R.string.save, composer),
                            ),
                            composer,
                        ),
                        composer.consume(LocalAppTypography).body,
                        composer,
                        6,
                    )
                }
            }
        }
    }
}
