/*
 * Launches a permission check and, when the checker refuses the platform's action, shows a short
 * toast naming that platform.
 */
package app.bubble

import android.widget.Toast
import app.bubble2.BubblePlatformAction
import app.data.LocaleContexts
import com.zenrobex.app.R
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.showErrorToast(platform: BubblePlatformAction) {
    scope.launch {
        val offerPlatform = platform.platform
        if (!permissionChecker.isAllowed(offerPlatform, platform.action)) {
            // No toast appears when state or its language is null, and the text is localized to
            // that language through LocaleContexts rather than the service's own locale.
            state?.resolvedLanguage?.let { language ->
                Toast.makeText(
                        service,
                        LocaleContexts.localized(service, language)
                            .getString(R.string.bubble_walking_mode_blocked, offerPlatform.displayName),
                        Toast.LENGTH_SHORT,
                    )
                    .show()
            }
        }
    }
}
