/*
 * Shows the suggestion radius: a label, the current distance as formatted text, and a slider that
 * reports changes to the SuggestionRadiusController together with the selected unit. The slider
 * works on the raw value within the given bounds, and only the text is scaled by the unit. While
 * loading, the text switches to a placeholder string in the tertiary colour.
 */
package app.location2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.ui.components.GkSlider
import app.ui.theme.LocalAppTypography
import app.offers.DistanceUnit
import app.offers.SliderSpec

@Composable
internal fun SuggestionGauge(
    currentDistanceInCurrentRatio: Double,
    isLoading: Boolean,
    uiState: app.ui.theme.GkColors,
    unit: DistanceUnit,
    unitFormat: Language,
    radiusController: SuggestionsViewModel,
    bounds: SliderSpec,
) {
    Text(
        text = stringResource(R.string.profile_suggestion_gauge_label),
        style = LocalAppTypography.current.labelSmall,
        color = uiState.textTertiary,
    )

    Spacer(Modifier.height(6.dp))

    // Displays current distance for the currently selected unit
    Text(
        text = if (isLoading) {
            stringResource(R.string.profile_suggestion_gauge_loading)
        } else {
            // The raw value is multiplied by unit.factor before formatting. With a factor of 2.0
            // and a value of 3.0, 6.0 is formatted.
            LocaleFormats.formatQuantity(unit.kmPerUnit * currentDistanceInCurrentRatio, unitFormat, unit)
        },
        style = LocalAppTypography.current.headline,
        color = if (isLoading) uiState.textTertiary else uiState.textPrimary,
    )

    Spacer(Modifier.height(12.dp))

    Box {
        // Keyed on both controller and unit, so the same lambda instance is reused across
        // recompositions while a unit change still builds a new one. Without the unit key, the
        // callback would keep passing the old unit.
        val onValueChange = remember<(Float) -> Unit>(radiusController, unit) {
            { newRadius -> radiusController.onRadiusChange(newRadius.toDouble(), unit) }
        }
        GkSlider(
            value = currentDistanceInCurrentRatio.toFloat(),
            onValueChange = onValueChange,
            valueRange = bounds.min.toFloat()..bounds.max.toFloat(),
            step = bounds.step.toFloat(),
        )
    }
}
