/*
 * Builds the Compose screens for viewing and changing the account's country. CountryDetail is the
 * entry point: it reloads the country list, shows the current country, and opens either the picker
 * sheet or the change-confirmation sheet through two saveable flags. All screen state comes from
 * GkViewModel, and user actions go back to it as calls (selectCountry, changeCountry,
 * voteForCountry, toggleVote). The picker filters and ranks CountryInfo entries with an
 * accent-insensitive search. The lower helpers map each Country enum ordinal to a string resource
 * for the various name forms.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.CountryInfo
import app.data.PlatformVote
import app.data.RegionSource
import app.format.LocaleFormats
import app.offers.Country
import app.offers.CountrySettings as CountryAvailability
import app.offers.CountryStatus
import app.offers.PolicyConstants
import app.gk.state.GkViewModel
import app.setup.applyDialogResult
import app.icons.AppIcons as BannerIconsKt
import app.icons.ClickableText
import app.icons.Components.SectionTitle
import app.icons.Components.screen as DetailScaffold
import app.icons.LabeledActionButton
import app.icons.PlatformIcon
import app.R
import app.auth.ui.authErrorText
import app.gk.state.AuthErrorReason
import app.ui.PaywallSheet
import app.ui.theme.AppTypography
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import java.text.Normalizer
import java.time.Instant
import java.util.regex.Pattern

// Cached vector image.
private var cachedIcon: ImageVector? = null

@Composable
internal fun ColumnScope.IconTitleSubtitleRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
) {
    // The icon is pinned to the top of the row, and the text column takes the remaining width
    // through weight(1f), so a long subtitle wraps under the title instead of pushing the icon out
    // of view.
    val colors = ConsentTheme.colors
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.Top) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.accent)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, style = AppTypography.label)
            Text(subtitle, color = colors.textSecondary, style = AppTypography.caption)
        }
    }
}

@Composable
internal fun CountryChangeSheet(
    vm: GkViewModel,
    country: Country,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    now: Instant,
) {
    val colors = ConsentTheme.colors
    // The settings and the account are read once per composition, so a change in either shows up
    // only when this sheet recomposes.
    val settings = vm.countrySettings(country)
    val account = vm.account.value
    // Only a next-change time that is still later than the current clock counts as a cooldown. A
    // null or past value leaves cooldownUntil null, which hides the warning line and enables the
    // confirm button.
    val cooldownUntil = account?.nextCountryChangeAt?.takeIf { it.isAfter(Instant.now()) }
    Column(modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp).testTag("country_change_sheet")) {
        Text(stringResource(R.string.desktop_country_change_title, countryName(country)), style = AppTypography.headline, color = colors.textPrimary)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.desktop_country_change_message), style = AppTypography.bodySmall, color = colors.textSecondary)
        Spacer(Modifier.height(14.dp))
        CountryListRow(cornerRadius = ConsentDimens.smallRadius, padding = PaddingValues(14.dp, 4.dp, 14.dp, 4.dp)) {
            CountrySettingsSummary(settings, vm)
        }
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.Top) {
            Icon(BannerIconsKt.archive, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.textTertiary)
            Spacer(Modifier.width(8.dp))
            val currentName = countryName(vm.currentCountry)
            // The retention date is the now parameter plus PolicyConstants.retention, formatted in
            // the view model's locale. A caller that passes a fixed now therefore gets a fixed
            // date.
            val retainDate = LocaleFormats.formatDate(now.plus(PolicyConstants.retention), vm.language())
            Text(stringResource(R.string.desktop_country_change_archived, currentName, retainDate), style = AppTypography.caption, color = colors.textSecondary)
        }
        Spacer(Modifier.height(16.dp))
        cooldownUntil?.let {
            Text(stringResource(R.string.country_settings_change_cooldown_summary, LocaleFormats.formatDate(it, vm.language())), style = AppTypography.note, color = colors.warning.content)
            Spacer(Modifier.height(8.dp))
        }
        // An error is shown only while the subscription state holds a value, and the text comes
        // from that value's message resource.
        vm.syncError.value?.let {
            Text(stringResource(authErrorText(it)), style = AppTypography.note, color = colors.error.content)
            Spacer(Modifier.height(8.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ClickableText(stringResource(R.string.paywall_button_cancel), onDismiss, modifier = Modifier.weight(1f))
            // The confirm button stays disabled during a cooldown and shows a loading state while
            // vm.isLoading is true. onDone is passed into changeCountry, so the view model decides
            // when the sheet may close.
            LabeledActionButton(
                label = stringResource(R.string.desktop_country_change_confirm, countryName(country)),
                onClick = { vm.changeCountry(country, onDone) },
                modifier = Modifier.weight(1f).testTag("country_change_confirm"),
                enabled = cooldownUntil == null,
                loading = vm.syncLoading.value,
            )
        }
    }
}

/**
 * Wraps CountryChangeSheet in a PaywallSheet. The default now is evaluated each time the host
 * composes without an explicit value, so the retention date follows the current clock.
 */
@Composable
internal fun CountryChangeSheetHost(
    vm: GkViewModel,
    country: Country,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    now: Instant = Instant.now(),
) {
    PaywallSheet(onDismiss) {
        CountryChangeSheet(
            vm = vm,
            country = country,
            onDismiss = onDismiss,
            onDone = onDone,
            now = now,
        )
    }
}

@Composable
internal fun CountryNameLabel(country: Country, size: Float = 36f) {
    CountryText(country.name, ConsentTheme.colors.textTertiary, size)
}

@Composable
internal fun CountryDetectedPrompt(
    vm: GkViewModel,
    country: Country,
    onSwitch: () -> Unit,
    onVote: () -> Unit,
    modifier: Modifier,
) {
    // The availability comes from the first CountryInfo that matches the detected country. The
    // OPEN status alone decides whether the card offers a switch or a vote.
    val availability = findCountryInfo(country, vm.countries.value).availability
    val isOpen = availability.status == CountryStatus.OPEN
    // The platforms the user selected are listed first. If none are selected, the list falls back
    // to every platform the catalog has for the current country, so the message always names some
    // platforms when the catalog has any.
    var platforms = vm.selectedPlatforms.map { it.label }
    if (platforms.isEmpty()) {
        platforms = vm.platformCatalog.availablePlatforms(vm.currentCountry).map { it.label }
    }
    Column(modifier = modifier.testTag("country_detected")) {
        // Both cards share the same message and the same dismiss label. They differ in the title,
        // in the confirm action (switch country or vote), and in which view-model method records
        // the dismissal.
        if (isOpen) {
            CountryDetectedCard(
                icon = BannerIconsKt.countryDetected,
                title = stringResource(R.string.desktop_country_detected_title, countryName(country)),
                message = stringResource(R.string.desktop_country_detected_message, countryHeading(country), countryFullName(vm.currentCountry), formatCountries(platforms)),
                confirmText = stringResource(R.string.desktop_country_change_confirm, countryName(country)),
                onConfirm = onSwitch,
                dismissText = stringResource(R.string.desktop_country_detected_change, countryName(vm.currentCountry)),
                onDismiss = { vm.keepCurrentCountry() },
            )
        } else {
            CountryDetectedCard(
                icon = BannerIconsKt.countryDetected,
                title = stringResource(R.string.desktop_country_mismatch_title, countryName(country)),
                message = stringResource(R.string.desktop_country_detected_message, countryHeading(country), countryFullName(vm.currentCountry), formatCountries(platforms)),
                confirmText = stringResource(R.string.consent_vote_button),
                onConfirm = onVote,
                dismissText = stringResource(R.string.desktop_country_detected_change, countryName(vm.currentCountry)),
                onDismiss = { vm.dismissCountryMismatch() },
            )
        }
    }
}

@Composable
internal fun CountryOption(country: CountryInfo, isMine: Boolean, onClick: (Country) -> Unit) {
    // The country the user already has is marked by a brand-coloured container, a 2 dp brand
    // border and a checked radio icon. For any other country the border is 0 dp and drawn in the
    // background colour, so it cannot be seen.
    val colors = ConsentTheme.colors
    val shape = RoundedCornerShape(ConsentDimens.radius)
    val availability = country.availability
    val isSoon = availability.status == CountryStatus.SOON
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(shape)
            .background(if (isMine) colors.brandContainer else colors.background, RectangleShape)
            .border(if (isMine) 2.dp else 0.dp, if (isMine) colors.brand else colors.background, shape)
            .clickable { onClick(availability.country) }
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("country_option_" + availability.country.name),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CountryNameLabel(availability.country, 32f)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(countryLabel(availability.country), style = AppTypography.title, color = colors.textPrimary)
            // A SOON country shows a marker string in the warning colour in place of its vehicle
            // count. Other countries use the count both to pick the plural form and as the
            // formatted argument.
            Text(
                if (isSoon) stringResource(R.string.consent_my_country_marker) else pluralStringResource(R.plurals.vehicles_count, country.vehicleCount, country.vehicleCount),
                style = AppTypography.caption,
                color = if (isSoon) colors.warning.content else colors.textSecondary,
            )
        }
        Icon(
            if (isMine) BannerIconsKt.radioChecked else BannerIconsKt.radioUnchecked,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (isMine) colors.brand else colors.textTertiary,
        )
    }
}

@Composable
internal fun CountryRow(
    country: Country,
    onChange: () -> Unit,
    modifier: Modifier = Modifier,
    meta: String = stringResource(R.string.consent_pick_country),
) {
    val colors = ConsentTheme.colors
    // The change link is the only clickable part of the row. Tapping the country label itself does
    // nothing.
    CountryListRow(
        modifier = modifier.testTag("country_row"),
        cornerRadius = ConsentDimens.radius,
        padding = PaddingValues(12.dp, 10.dp, 12.dp, 10.dp),
    ) {
        Text(countryLabel(country), style = AppTypography.title, color = colors.textPrimary)
        Text(meta, style = AppTypography.label, color = colors.accent, modifier = Modifier.clickable(onClick = onChange))
    }
}

@Composable
internal fun CountryPickerSheet(
    vm: GkViewModel,
    onPick: (Country) -> Unit,
    onDismiss: () -> Unit,
) {
    PaywallSheet(onDismiss) {
        // The country list, the current country and the suggestion are all read from the view
        // model on each composition and passed into the content.
        CountryPickerContent(vm.countries.value, vm.currentCountry, vm.countrySuggestion.value?.let { it.country to it.source }, onPick)
    }
}

@Composable
internal fun CountryPickerContent(
    countries: List<CountryInfo>,
    selected: Country,
    suggested: Pair<Country?, RegionSource>?,
    onPick: (Country) -> Unit,
) {
    val colors = ConsentTheme.colors
    // The query is kept with rememberSaveable, so typed text survives configuration changes while
    // the sheet is shown.
    var query by rememberSaveable { mutableStateOf("") }
    // Localized labels are built once per composition for every enum entry. That lets the sort and
    // the filter look a label up without calling the resource helpers again.
    val labels = Country.entries.associateWith { countryLabel(it) }
    val nameOf: (Country) -> String = { labels.getValue(it) }
    // HIDDEN countries are dropped. The rest are ordered by the declaration order of the status
    // enum, then by localized label. Each sorted entry is mapped back to the first CountryInfo
    // whose availability has the same country, so duplicate entries for one country collapse to
    // that first entry.
    val allCountries = countries.map { it.availability }
        .filter { it.status != CountryStatus.HIDDEN }
        .sortedWith(compareBy<CountryAvailability> { it.status }.thenBy { nameOf(it.country) })
        .map { entry -> countries.first { it.availability.country == entry.country } }
    // The query is trimmed before it is normalized, so an input of only spaces counts as empty and
    // keeps every country.
    val normalized = normalizeForSearch(query.trim())
    // A country matches if its normalized label contains the normalized query, or if its enum name
    // equals the normalized query when case is ignored. For example, "Café" and "cafe" both
    // normalize to "cafe" and match a label containing it.
    val filtered = allCountries.filter { info ->
        normalized.isEmpty() ||
            normalizeForSearch(labels.getValue(info.availability.country)).contains(normalized) ||
            info.availability.country.name.equals(normalized, ignoreCase = true)
    }
    // The suggestion is only shown if that country survives the filter. A query that excludes it
    // also hides the suggestion section.
    val suggestedCountry = suggested?.first?.let { country -> filtered.firstOrNull { it.availability.country == country } }
    Column(modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp).testTag("country_sheet")) {
        Text(stringResource(R.string.consent_pick_country), style = AppTypography.headline, color = colors.textPrimary)
        Spacer(Modifier.height(12.dp))
        SearchField(query, { query = it }, placeholder = stringResource(R.string.consent_search_country), testTag = "country_search")
        Spacer(Modifier.height(14.dp))
        if (suggestedCountry != null && suggested != null) {
            // The section title resource is chosen from the ordinal of the suggestion's
            // RegionSource. An ordinal above 2 throws NoWhenBranchMatchedException.
            val titleRes = when (suggested.second.ordinal) {
                0 -> 2131886374
                1 -> 2131886373
                2 -> 2131886372
                else -> throw NoWhenBranchMatchedException()
            }
            SectionTitle(stringResource(titleRes))
            Spacer(Modifier.height(8.dp))
            CountryOption(suggestedCountry, suggestedCountry.availability.country == selected, onPick)
            Spacer(Modifier.height(14.dp))
        }
        SectionTitle(stringResource(R.string.consent_all_countries))
        Spacer(Modifier.height(8.dp))
        // The suggested country is removed from the main list, so it never appears twice.
        val rest = filtered.filter { it.availability.country != suggestedCountry?.availability?.country }
        // The no-results text appears only when both the main list and the suggestion are empty.
        if (rest.isEmpty() && suggestedCountry == null) {
            Text(stringResource(R.string.consent_no_results), modifier = Modifier.padding(vertical = 8.dp), style = AppTypography.bodySmall, color = colors.textTertiary)
        }
        rest.forEach { info -> CountryOption(info, info.availability.country == selected, onPick) }
    }
}

@Composable
internal fun SoonCountriesSection(vm: GkViewModel, onSuggest: () -> Unit, suggestNeeded: Boolean = true) {
    val colors = ConsentTheme.colors
    // The soon data may be null. In that case the list is treated as empty and its row is skipped,
    // while the suggest action and the vote list still render.
    val soon = vm.soonCountries
    Column(modifier = Modifier.testTag("country_soon")) {
        Text(stringResource(R.string.desktop_country_section_soon_title, countryName(vm.currentCountry)), style = AppTypography.headline, color = colors.textPrimary)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.desktop_country_section_soon_message), style = AppTypography.body, color = colors.textSecondary)
        Spacer(Modifier.height(14.dp))
        val soonList = soon?.soonCountries ?: emptyList()
        if (soonList.isNotEmpty()) {
            CountryListRow(cornerRadius = ConsentDimens.smallRadius, padding = PaddingValues(12.dp, 4.dp, 12.dp, 4.dp)) {
                soonList.forEach { country ->
                    CountryNameLabel(country, 20f)
                }
            }
            Spacer(Modifier.height(10.dp))
        }
        IconTextActionRow(BannerIconsKt.suggest, stringResource(R.string.desktop_country_suggest_action), onSuggest, "country_suggest")
        Spacer(Modifier.height(10.dp))
        CountryListRow(cornerRadius = ConsentDimens.radius, padding = PaddingValues(12.dp, 8.dp, 12.dp, 8.dp)) {
            // Each vote row toggles its own vote through the view model. The rows reflect whatever
            // vm.platformVotes holds at this composition.
            vm.platformVotes.forEach { vote ->
                VoteRow(vote) { vm.toggleVote(vote) }
            }
        }
    }
}

@Composable
internal fun IconTextActionRow(icon: ImageVector, text: String, onClick: () -> Unit, testTag: String, value: String? = null) {
    val colors = ConsentTheme.colors
    val radius = ConsentDimens.radius
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(radius))
            .cardSurface(colors.surface, radius)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.accent)
        Spacer(Modifier.width(10.dp))
        Text(text, modifier = Modifier.weight(1f), style = AppTypography.body, color = colors.textSecondary)
        // When a value is given, it is drawn in the accent colour just before the chevron, with a
        // 4 dp gap.
        value?.let {
            Text(text = it, style = AppTypography.label, color = colors.accent)
            Spacer(modifier = Modifier.width(4.dp))
        }
        Icon(BannerIconsKt.chevron, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.textTertiary)
    }
}

@Composable
internal fun VoteRow(vote: PlatformVote, onToggle: () -> Unit) {
    val colors = ConsentTheme.colors
    val platform = vote.platform
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(vertical = 6.dp).testTag("country_vote_" + platform.name),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlatformIcon(vote.platform, 32.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(platform.label, style = AppTypography.title, color = colors.textPrimary)
            // The vote count is converted with toInt because pluralStringResource takes an Int
            // count. The same number selects the plural form and fills the format argument.
            val votes = vote.votes.toInt()
            Text(pluralStringResource(R.plurals.consent_votes_count, votes, votes), style = AppTypography.caption, color = colors.textTertiary)
        }
        // The voted flag sets the switch state, its label and its icon together, so all three
        // always agree.
        SwitchControl(
            checked = vote.voted,
            text = stringResource(if (vote.voted) R.string.consent_voted else R.string.consent_vote_button),
            onCheckedChange = onToggle,
            icon = if (vote.voted) BannerIconsKt.voted else BannerIconsKt.vote,
            height = 44.dp,
        )
    }
}

@Composable
internal fun CountryDetail(vm: GkViewModel, onBack: () -> Unit, country: Country?) {
    val colors = ConsentTheme.colors
    // Both sheet flags use rememberSaveable, so an open picker or change sheet is restored after a
    // configuration change.
    var showPicker by rememberSaveable { mutableStateOf(false) }
    var showChange by rememberSaveable { mutableStateOf(false) }
    var showSuggest by rememberSaveable { mutableStateOf(false) }
    // The country list is reloaded when this screen first composes and again whenever the detected
    // country argument changes.
    LaunchedEffect(country) { vm.loadCountries() }
    // A refused vote (or join) comes as a one-time reason from the view model; a vote that goes through clears it.
    var refusal by rememberSaveable { mutableStateOf<AuthErrorReason?>(null) }
    LaunchedEffect(vm) { vm.events.collect { if (it is AuthErrorReason) refusal = it } }
    LaunchedEffect(vm.platformVotes) { refusal = null }
    DetailScaffold(title = stringResource(2131887660), onBack = onBack) {
        // The votes list runs past a phone's height: the column scrolls.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
            Text(countryName(vm.currentCountry), style = AppTypography.title, color = colors.textPrimary)
            Spacer(Modifier.height(12.dp))
            CountryRow(vm.currentCountry, onChange = { showPicker = true })
            // The detected-country prompt, and with it the change sheet, exist only when a
            // detected country is passed in.
            if (country != null) {
                Spacer(Modifier.height(14.dp))
                CountryDetectedPrompt(
                    vm = vm,
                    country = country,
                    onSwitch = { showChange = true },
                    onVote = { vm.voteForCountry(country) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Once a vote has loaded the country's platform votes, they are shown with the suggest action.
            if (vm.platformVotes.isNotEmpty()) {
                Spacer(Modifier.height(14.dp))
                SoonCountriesSection(vm, onSuggest = { showSuggest = true })
            }
            refusal?.let {
                Spacer(Modifier.height(8.dp))
                Text(stringResource(authErrorText(it)), style = AppTypography.note, color = colors.error.content, modifier = Modifier.testTag("country_vote_error"))
            }
        }
        if (showSuggest) {
            AddPlatformDialog(vm, { vm.applyDialogResult(it); showSuggest = false }, { showSuggest = false })
        }
        if (showPicker) {
            // Picking a country calls selectCountry directly and then closes the sheet. The
            // cooldown check and the confirmation in CountryChangeSheet are not part of this path.
            CountryPickerSheet(vm, onPick = { vm.selectCountry(it); showPicker = false }, onDismiss = { showPicker = false })
        }
        // Cancelling and finishing both clear showChange, so the sheet closes whichever way the
        // change flow ends.
        if (showChange && country != null) {
            CountryChangeSheetHost(vm, country, onDismiss = { showChange = false }, onDone = { showChange = false })
        }
    }
}

@Composable
internal fun countryHeading(country: Country): String {
    // Each of the seven ordinals 0 to 6 has its own heading resource. Any ordinal above 6 throws
    // NoWhenBranchMatchedException. The same pattern is used by the three name helpers that
    // follow.
    val id = when (country.ordinal) {
        0 -> 2131886321
        1 -> 2131886327
        2 -> 2131886322
        3 -> 2131886325
        4 -> 2131886324
        5 -> 2131886323
        6 -> 2131886326
        else -> throw NoWhenBranchMatchedException()
    }
    return stringResource(id)
}

@Composable
internal fun countryName(country: Country): String {
    // This helper picks the short name resource for each ordinal. Ordinals outside 0 to 6 throw.
    val id = when (country.ordinal) {
        0 -> 2131886348
        1 -> 2131886354
        2 -> 2131886349
        3 -> 2131886352
        4 -> 2131886351
        5 -> 2131886350
        6 -> 2131886353
        else -> throw NoWhenBranchMatchedException()
    }
    return stringResource(id)
}

@Composable
internal fun countryLabel(country: Country): String {
    // This helper picks the label resource for each ordinal. The label is what the picker sorts by
    // and searches.
    val id = when (country.ordinal) {
        0 -> 2131886360
        1 -> 2131886366
        2 -> 2131886361
        3 -> 2131886364
        4 -> 2131886363
        5 -> 2131886362
        6 -> 2131886365
        else -> throw NoWhenBranchMatchedException()
    }
    return stringResource(id)
}

@Composable
internal fun countryFullName(country: Country): String {
    // This helper picks the full-name resource for each ordinal. It is used in the
    // detected-country message.
    val id = when (country.ordinal) {
        0 -> 2131886380
        1 -> 2131886386
        2 -> 2131886381
        3 -> 2131886384
        4 -> 2131886383
        5 -> 2131886382
        6 -> 2131886385
        else -> throw NoWhenBranchMatchedException()
    }
    return stringResource(id)
}

// Lowercases and strips combining marks so that accents do not affect matching.
internal fun normalizeForSearch(value: String): String {
    // Lowercasing comes before NFD decomposition, and then every run of nonspacing marks is
    // removed. For example, "Ü" becomes "ü", which decomposes to "u" plus a combining diaeresis,
    // and ends up as "u".
    val normalized = Normalizer.normalize(value.lowercase(), Normalizer.Form.NFD)
    return Pattern.compile("\\p{Mn}+").matcher(normalized).replaceAll("")
}

@Composable
private fun formatCountries(names: List<String>): String {
    // An empty list gives an empty string and a single name is returned unchanged. For longer
    // lists, every name but the last is joined with ", " and passed, together with the last name,
    // to a two-argument resource. For example, ["A", "B", "C"] gives the arguments "A, B" and "C".
    return when (names.size) {
        0 -> ""
        1 -> names.first()
        else -> stringResource(2131886359, names.dropLast(1).joinToString(", "), names.last())
    }
}
