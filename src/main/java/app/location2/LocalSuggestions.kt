/*
 * Local suggestions: notices about the user's city (events, weather) that hint when offers will be
 * plenty. The settings screen (account/local-suggestions) switches them on, picks the city (typed,
 * matched against CityCatalog, or one of the cities nearest the device's time zone) and the
 * features, and can show the preview or post a test notice; the preview screen
 * (account/local-suggestion, also the notice's deep link zenrobex://rules/local-suggestion) shows
 * a suggestion for the chosen city. The test notice is posted on the local_suggestions channel
 * under id 3601, as the app's local-suggestion notices are (RouteLambda branch 11).
 */
package app.location2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.navigation.NavHostController
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.R
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.icons.Components
import app.model.SuggestionFeature
import app.rules.RuleChip
import app.rules.StateUpdateAction
import app.ui.components.GkCard
import app.ui.components.PrimaryButton
import app.ui.theme.GkColors
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import java.time.Instant
import java.time.ZoneId

/** The channel local-suggestion notices are posted on. */
const val LOCAL_SUGGESTIONS_CHANNEL = "local_suggestions"

/** The id of a local-suggestion notice: a new one replaces the previous one. */
const val LOCAL_SUGGESTION_NOTICE_ID = 3601

/**
 * Picking a city is what local suggestions need: with a city chosen they are switched on.
 */
fun GkViewModel.refreshSelection() {
    if (localSuggestionCity.value.isNotBlank()) localSuggestionsEnabled.value = true
}

/**
 * Posts a local-suggestion notice with [title] and [message] on [channelId]; nothing is posted
 * when notices are off or, from Android 13, not allowed. A tap opens the preview.
 */
fun showTestNotification(context: Context, title: String, message: String, channelId: String) {
    val allowed = NotificationManagerCompat.from(context).areNotificationsEnabled() &&
        (Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0)
    if (!allowed) return
    // An existing channel with the same id is kept as it is.
    context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
        NotificationChannel(channelId, context.getString(2131887018), NotificationManager.IMPORTANCE_DEFAULT),
    )
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("zenrobex://rules/local-suggestion"))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    val pendingIntent = PendingIntent.getActivity(
        context,
        362,
        intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
    val notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(2131230840)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .addAction(0, context.getString(2131887024), pendingIntent)
        .build()
    @Suppress("MissingPermission")
    NotificationManagerCompat.from(context).notify(LOCAL_SUGGESTION_NOTICE_ID, notification)
}

/** The settings of local suggestions: on/off, the city, the features, preview and test. */
@Composable
fun LocalSuggestionsScreen(vm: GkViewModel, nav: NavHostController) {
    val onBack: () -> Unit = { nav.popBackStack() }
    val onPreview: () -> Unit = { nav.navigate("account/local-suggestion") }
    val colors = LocalGkColors.current
    val context = LocalContext.current
    val cities = remember(vm.country()) { CityCatalog.citiesNear(vm.country(), ZoneId.systemDefault(), Instant.now()) }
    val selectedCity = remember { mutableStateOf<LocalCity?>(null) }
    selectedCity.value = CityCatalog.findCity(vm.country(), vm.localSuggestionCity.value)
    val cityName = vm.localSuggestionCity.value.ifBlank { cities.firstOrNull()?.name.orEmpty() }
    val event = stringResource(R.string.local_suggestion_sample_event, cityName)
    Components.screen(title = stringResource(R.string.local_suggestions_title), onBack = onBack) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = GkDimens.screenPadding, vertical = 12.dp),
        ) {
            SuggestionScreenContent(
                colors = colors,
                viewModel = vm,
                onPreview = onPreview,
                context = context,
                testTitle = stringResource(2131887026, event, "19:00"),
                testMessage = stringResource(2131887025, stringResource(R.string.local_suggestion_sample_message)),
                testChannelId = LOCAL_SUGGESTIONS_CHANNEL,
                headline = stringResource(R.string.local_suggestions_city_headline),
                selectedCity = selectedCity,
                cities = cities,
                footnote = stringResource(R.string.local_suggestions_city_footnote),
            )
        }
    }
}

/** The preview of a local suggestion for the chosen city, as its notice opens it. */
@Composable
fun LocalSuggestionScreen(vm: GkViewModel, nav: NavHostController) {
    val onBack: () -> Unit = { nav.popBackStack() }
    val onSettings: () -> Unit = { nav.navigate("account/local-suggestions") }
    val colors = LocalGkColors.current
    val type = LocalAppTypography.current
    val city = vm.localSuggestionCity.value
    Components.screen(title = stringResource(R.string.local_suggestion_title), onBack = onBack) {
        Column(
            modifier = Modifier.padding(horizontal = GkDimens.screenPadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (city.isBlank()) {
                Text(stringResource(R.string.local_suggestion_no_city), color = colors.textSecondary, style = type.body)
            } else {
                GkCard(modifier = Modifier.testTag("local_suggestion_card"), color = colors.brandContainer, borderColor = colors.brandBorder) {
                    Text(
                        stringResource(2131887026, stringResource(R.string.local_suggestion_sample_event, city), "19:00"),
                        color = colors.textPrimary,
                        style = type.titleSmall,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        stringResource(2131887025, stringResource(R.string.local_suggestion_sample_message)),
                        color = colors.textSecondary,
                        style = type.body,
                    )
                }
            }
            PrimaryButton(
                text = stringResource(R.string.local_suggestion_settings),
                onClick = onSettings,
                modifier = Modifier.testTag("local_suggestion_settings"),
            )
        }
    }
}

/** The title of the settings with the main switch. */
@Composable
internal fun LocalSuggestionHeader(colors: GkColors, vm: GkViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.local_suggestions_header), color = colors.textPrimary, style = LocalAppTypography.current.titleSmall)
            Spacer(Modifier.height(4.dp))
            Text(stringResource(R.string.local_suggestions_header_body), color = colors.textSecondary, style = LocalAppTypography.current.bodySmall)
        }
        Switch(
            checked = vm.localSuggestionsEnabled.value,
            onCheckedChange = { vm.localSuggestionsEnabled.value = it },
            modifier = Modifier.testTag("local_suggestions_toggle"),
        )
    }
}

/**
 * The city: typed (matched against the catalog, else kept as typed) or one of the nearest
 * cities; both go through StateUpdateAction (kinds 1 and 2).
 */
@Composable
internal fun LocalCityPicker(
    headline: String,
    vm: GkViewModel,
    colors: GkColors,
    selectedCity: MutableState<LocalCity?>,
    cities: List<LocalCity>,
    footnote: String,
) {
    val typed = remember { mutableStateOf("") }
    Text(headline, color = colors.textPrimary, style = LocalAppTypography.current.titleSmall)
    Spacer(Modifier.height(8.dp))
    val current = selectedCity.value?.name ?: vm.localSuggestionCity.value
    if (current.isNotBlank()) {
        Text(current, modifier = Modifier.testTag("local_suggestions_city"), color = colors.brandText, style = LocalAppTypography.current.bodyStrong)
        Spacer(Modifier.height(8.dp))
    }
    OutlinedTextField(
        value = typed.value,
        onValueChange = { typed.value = it },
        modifier = Modifier.fillMaxWidth().testTag("local_suggestions_city_field"),
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            StateUpdateAction(typed.value.trim(), vm, typed, 1).invoke()
            selectedCity.value = CityCatalog.findCity(vm.country(), vm.localSuggestionCity.value)
        }),
    )
    Spacer(Modifier.height(10.dp))
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        cities.forEach { city ->
            RuleChip(city.name, city.name == current, "local_suggestions_city_${city.name}") {
                StateUpdateAction(city.name, vm, typed, 2).invoke()
                selectedCity.value = city
            }
        }
    }
    Spacer(Modifier.height(8.dp))
    Text(footnote, color = colors.textTertiary, style = LocalAppTypography.current.caption)
}

/** The features a suggestion may be about; a tap switches one on or off. */
@Composable
internal fun LocalEventsRow(vm: GkViewModel) {
    val icons = mapOf(SuggestionFeature.EVENTS to AppIcons.forName("stadium"), SuggestionFeature.WEATHER to AppIcons.forName("umbrella"))
    val features = listOf(
        Triple(SuggestionFeature.EVENTS, vm.localSuggestionsEvents, Pair(R.string.local_suggestions_events, R.string.local_suggestions_events_body)),
        Triple(SuggestionFeature.WEATHER, vm.localSuggestionsWeather, Pair(R.string.local_suggestions_weather, R.string.local_suggestions_weather_body)),
    )
    features.forEach { (feature, state, texts) ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { state.value = !state.value }
                .padding(vertical = 10.dp)
                .testTag("local_suggestions_feature_${feature.name.lowercase()}"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SuggestionSection(icons, feature, texts.first, texts.second, state.value)
        }
    }
}
