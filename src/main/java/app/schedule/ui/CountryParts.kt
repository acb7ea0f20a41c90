/*
 * The small pieces the country screens (CountryScreens.kt) draw with: the card their rows sit in,
 * the vote toggle, the picker's search field, a country's code badge, the detected-country card,
 * the summary of what a country change brings (unit, platforms, legal policy), and the route
 * account/vote/{country} that shows CountryDetail. The card, the toggle and the search field are
 * the app's own (Components.card, Components.Button, textInput) under the names these screens use.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.R
import app.data.CountryInfo
import app.gk.state.GkViewModel
import app.icons.ClickableText
import app.icons.ColorTheme
import app.icons.Components
import app.icons.LabeledActionButton
import app.offers.Country
import app.offers.CountryList
import app.offers.CountrySettings
import app.offers.DistanceUnit
import app.support2.textInput
import app.ui.theme.AppTypography
import app.ui.theme.ConsentTheme

/** A card of the given corner radius and padding holding rows (Components.card). */
@Composable
internal fun CountryListRow(
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    padding: PaddingValues,
    content: @Composable ColumnScope.() -> Unit,
) = Components.card(modifier = modifier, cornerRadius = cornerRadius, contentPadding = padding, content = content)

/** An on/off pill with an icon (Components.Button): filled while [checked], outlined otherwise. */
@Composable
internal fun SwitchControl(checked: Boolean, text: String, onCheckedChange: () -> Unit, icon: ImageVector, height: Dp) =
    Components.Button(text, if (checked) ColorTheme.INVERSE else ColorTheme.NEUTRAL, height, onCheckedChange, icon = icon)

/** A one-line search field with a placeholder (the support screens' textInput). */
@Composable
internal fun SearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, testTag: String) =
    textInput(value, onValueChange, placeholder, Modifier.fillMaxWidth().testTag(testTag), singleLine = true)

/** A country's two-letter code in a rounded badge of [size] dp. */
@Composable
internal fun CountryText(text: String, color: Color, size: Float) {
    val shape = RoundedCornerShape((size / 4).dp)
    Box(
        Modifier.size(size.dp).border(1.dp, color, shape).background(ConsentTheme.colors.surface2, shape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color, fontSize = (size * 0.38f).sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** The card about a detected country: icon, title, message, the confirming action and the dismissal. */
@Composable
internal fun CountryDetectedCard(
    icon: ImageVector,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit,
) {
    val colors = ConsentTheme.colors
    Components.card(cornerRadius = 16.dp, backgroundColor = colors.brandContainer, borderColor = colors.brandBorder) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.accent)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(title, style = AppTypography.title, color = colors.textPrimary)
                Spacer(Modifier.height(4.dp))
                Text(message, style = AppTypography.bodySmall, color = colors.textSecondary)
            }
        }
        Spacer(Modifier.height(14.dp))
        LabeledActionButton(confirmText, onConfirm, Modifier.testTag("country_detected_confirm"))
        Spacer(Modifier.height(8.dp))
        ClickableText(dismissText, onDismiss, Modifier.testTag("country_detected_dismiss"))
    }
}

/** What moving to [settings]' country brings: its distance unit, its platforms and its legal policy. */
@Composable
internal fun CountrySettingsSummary(settings: CountrySettings, vm: GkViewModel) {
    val platforms = vm.platformCatalog.availablePlatforms(settings.code).map { it.label }
    SummaryLine(stringResource(R.string.country_summary_unit), stringResource(if (settings.distanceUnit == DistanceUnit.MI) R.string.distance_unit_mi else R.string.distance_unit_km))
    SummaryLine(stringResource(R.string.country_summary_platforms), platforms.joinToString(", ").ifEmpty { stringResource(R.string.country_summary_no_platforms) })
    SummaryLine(stringResource(R.string.country_summary_policy), settings.legalPolicyId)
}

@Composable
private fun SummaryLine(label: String, value: String) {
    val colors = ConsentTheme.colors
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, Modifier.weight(1f), style = AppTypography.caption, color = colors.textSecondary)
        Text(value, Modifier.weight(2f), style = AppTypography.label, color = colors.textPrimary)
    }
}

/** The first entry of [countries] for [country]; without one, the country's built-in settings. */
internal fun findCountryInfo(country: Country, countries: List<CountryInfo>): CountryInfo =
    countries.firstOrNull { it.info.code == country } ?: CountryInfo(CountryList.countries.first { it.code == country }, 0, 0)

/** A rounded background of [color] with [radius] corners. */
internal fun Modifier.cardSurface(color: Color, radius: Dp): Modifier = background(color, RoundedCornerShape(radius))

/**
 * The route account/vote/{country} (NavGraphRoutes; its compiled content, ComposableRoute 5, calls
 * it CountryDetailScreen): CountryDetail for the route's country, else the current one; back
 * leaves the route.
 */
@Composable
fun CountryVoteScreen(vm: GkViewModel, nav: NavHostController) {
    // The entry this destination was opened with: read once, so a later navigation can't swap it.
    val entry = remember { nav.currentBackStackEntry }
    val country = Country.fromNvValue(entry?.arguments?.getString("country")) ?: vm.currentCountry
    CountryDetail(vm, { nav.popBackStack() }, country)
}
