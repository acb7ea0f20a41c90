/*
 * Renders an account-editing screen in Compose. AccountScreen reads the account, worker profile,
 * language and loading flag from the view model. It either leaves at once when there is no
 * account, or passes them to AccountContentImpl. That composable seeds a form from the stored
 * account, splitting a "+"-prefixed phone into a region and national digits, and keeps the edited
 * fields in saveable state. It enables saving only for a changed, valid form while nothing is
 * loading. Saving rebuilds the full number from the region's dial code, and its completion
 * callback shows a banner for three seconds. volumeUpIcon builds a vector icon once and reuses it.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Account
import app.data.AccountConfig
import app.format.Language
import app.format.NationalPhone
import app.format.PhoneDigits
import app.vehicles2.AccountInfoForm
import app.icons.AppIcons
import app.ui.components.GkScaffold as ScreenScaffold
import app.gk.state.GkViewModel as AppViewModel
import app.gk.state.PlatformType as WorkerProfile
import app.ui.theme.Corners
import app.ui.theme.DarkColors
import app.ui.theme.Dimens
import app.ui.theme.LightColors
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Null until volumeUpIcon first runs; afterwards every call returns this same instance.
 */
private var cachedVolumeUpIcon: ImageVector? = null

/**
 * Account editing screen. Leaves through [onBack] when there is no account.
 */
@Composable
fun AccountScreen(
    vm: AppViewModel,
    onBack: () -> Unit,
) {
    val account = vm.getAccount()
    // With no account there is nothing to edit. onBack runs from an effect keyed on Unit, so it
    // fires once after composition rather than during it, and nothing else is drawn.
    if (account == null) {
        LaunchedEffect(Unit) { onBack() }
        return
    }

    // onSave is bound to the view model's updateAccount, which receives the trimmed name, full
    // phone, profile and a completion callback.
    AccountContentImpl(
        account = account,
        workerProfile = vm.workerProfile.value,
        lang = vm.language(),
        isLoading = vm.isLoading,
        onBack = onBack,
        onSave = vm::updateAccount,
    )
}

/**
 * Takes the account and callbacks directly rather than the view model. config supplies the phone
 * regions and default country.
 */
@Composable
fun AccountContentImpl(
    account: Account,
    workerProfile: WorkerProfile,
    lang: Language,
    isLoading: Boolean,
    onBack: () -> Unit,
    onSave: (String, String, WorkerProfile, () -> Unit) -> Unit,
    config: AccountConfig = AccountConfig.Default,
    zoneId: ZoneId = ZoneId.systemDefault(),
) {
    val colors = LocalAppColors.current

    // Recomputed only when account, workerProfile or config change; this baseline is what canSave
    // compares the edited fields against.
    val initial = remember(account, workerProfile, config) {
        // Prefer the account's country, then the configured default, among regions matching the stored number.
        val preferredCountries = listOf(account.country.name, config.deviceRegion)
        val storedPhone = account.phone
        // Only numbers starting with "+" are parsed. A null or unprefixed phone leaves parsed
        // null, so the field starts empty and the country falls back to config.defaultRegion().
        val parsed = if (storedPhone != null && storedPhone.startsWith("+")) {
            val digits = PhoneDigits.digitsOnly(storedPhone)
            // A region matches when the digits start with its dial code and the remainder has
            // exactly its national length. For example, digits "15551234567" match a region with
            // dialCode "1" and nationalLength 10, leaving ten national digits.
            val candidates = config.phoneRegions.filter { region ->
                digits.startsWith(region.callingCode) && digits.length - region.callingCode.length == region.nationalDigits
            }
            // The account's country is tried first, then the configured default, compared
            // case-insensitively. With neither among the matches, the first match in
            // config.regions order wins, and with no match at all the result is null.
            val region = preferredCountries.firstNotNullOfOrNull { code ->
                candidates.firstOrNull { it.region.equals(code, ignoreCase = true) }
            } ?: candidates.firstOrNull()
            region?.let { NationalPhone(it, digits.drop(it.callingCode.length)) }
        } else {
            null
        }
        // A profile stored on the account takes precedence over the view model's current profile.
        AccountInfoForm(
            name = account.name ?: "",
            phone = parsed?.digits ?: "",
            country = (parsed?.region ?: config.defaultRegion()).region,
            workerProfile = account.workerProfile ?: workerProfile,
        )
    }

    // These are seeded from initial only on first composition and survive configuration changes. A
    // later change of initial does not overwrite values already held.
    var name by rememberSaveable { mutableStateOf(initial.name) }
    var phone by rememberSaveable { mutableStateOf(initial.phone) }
    var country by rememberSaveable { mutableStateOf(initial.country) }
    var selectedProfile by rememberSaveable { mutableStateOf(initial.workerProfile) }
    // Plain remember, so a recreated screen never shows the banner again.
    var showSaved by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition from the current field values.
    val currentForm = AccountInfoForm(
        name = name,
        phone = phone,
        country = country,
        workerProfile = selectedProfile,
    )

    // This region supplies the dial code shown as the phone field's prefix.
    val selectedPhoneRegion = currentForm.findRegionConfig(config)

    // Saving needs a change, a non-blank name, a valid-length phone when one is entered, and no
    // load in progress. By the first test, a name edited from "Ann" to " Ann " counts as
    // unchanged, since both sides are trimmed.
    val canSave = run {
        val hasChanges = name.trim() != initial.name.trim() ||
            currentForm.differsFrom(initial) ||
            selectedProfile != initial.workerProfile
        if (!hasChanges || name.isBlank()) return@run false
        // An empty phone skips the length check, so clearing the number is allowed.
        if (phone.isNotEmpty() && !PhoneDigits.hasValidLength(currentForm.findRegionConfig(config), phone)) {
            return@run false
        }
        !isLoading
    }

    // Re-checks canSave because the button's enabled state and the click can be one recomposition
    // apart.
    val onSaveClick: () -> Unit = {
        if (canSave) {
            val region = currentForm.findRegionConfig(config)
            // With dialCode "1" and phone "5551234567" this sends "+15551234567"; an empty field
            // sends "".
            val fullPhone = if (currentForm.phone.isEmpty()) "" else "+" + region.callingCode + currentForm.phone
            // The banner appears only when the caller invokes this callback.
            onSave(name.trim(), fullPhone, selectedProfile) { showSaved = true }
        }
    }

    // Keyed on showSaved, so each switch to true starts a 3,000 ms timer that hides the banner.
    // Leaving composition cancels the wait.
    LaunchedEffect(showSaved) {
        if (showSaved) {
            delay(3_000)
            showSaved = false
        }
    }

    val trimmedName = name.trim()
    // The title follows the typed name live, falling back to displayName for the account while the
    // field is blank.
    val title = if (trimmedName.isEmpty()) displayName(account) else trimmedName

    // A Box lets the save banner overlay the scaffold's content.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        ScreenScaffold(
            title = stringResource(2131886121),
            onBack = onBack,
            actions = {
                IconButton(onClick = onSaveClick, enabled = canSave, modifier = Modifier.testTag("account_save")) {
                    // While loading, a spinner replaces the icon; canSave is false then, so the
                    // button is also disabled.
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                    } else {
                        Icon(AppIcons.saved, contentDescription = null)
                    }
                }
            },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.spacing),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                AccountNameCard(title)

                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth().testTag("account_name_field"),
                    singleLine = true,
                    enabled = !isLoading,
                )

                WorkerTypeSelector(
                    selected = selectedProfile,
                    onSelect = { selectedProfile = it },
                    enabled = !isLoading,
                )

                OutlinedTextField(
                    value = phone,
                    onValueChange = { input -> phone = input.filter { it.isDigit() } },
                    prefix = { Text(text = selectedPhoneRegion.callingCode) },
                    singleLine = true,
                    enabled = !isLoading,
                    modifier = Modifier.fillMaxWidth().testTag("account_phone_field"),
                )
            }
        }

        // The banner sits bottom-centre, inset above the navigation bar with extra bottom padding.
        if (showSaved) {
            SaveConfirmation(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(
                        start = Dimens.spacing,
                        end = Dimens.spacing,
                        bottom = Dimens.spacingLarge + 28.dp,
                    ),
            )
        }
    }
}

/**
 * Read-only display of the given name, with a label above and a hint below, all drawn from string
 * resources.
 */
@Composable
fun AccountNameCard(name: String) {
    val colors = LocalAppColors.current
    val shape = RoundedCornerShape(Corners.medium)
    val typography = LocalAppTypography.current

    Column {
        Text(
            text = stringResource(2131886117),
            color = colors.textSecondary,
            style = typography.labelMedium,
        )
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(shape)
                .background(colors.surfaceDim)
                .border(1.dp, colors.outline, shape)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) and single-line ellipsis keep the trailing icon visible however long the
            // name is.
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.bodyLarge,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Icon(
                imageVector = AppIcons.accountName,
                contentDescription = stringResource(2131886119),
                modifier = Modifier.size(18.dp),
                tint = colors.textPrimary,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(2131886118),
            color = colors.textMuted,
            style = typography.bodySmall,
        )
    }
}

@Composable
fun SaveConfirmation(modifier: Modifier) {
    val colors = LocalAppColors.current
    // The icon is tinted with the success content colour from the palette matching the current
    // dark flag, while the row itself uses the accent background.
    val bannerColors = if (colors.isDark) DarkColors else LightColors

    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("account_info_saved")
            .clip(RoundedCornerShape(Corners.medium))
            .background(colors.accent)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.saved,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = bannerColors.success.content,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(2131886129),
            color = colors.onAccent,
            style = LocalAppTypography.current.bodyMedium,
        )
    }
}

/**
 * Draws one equal-width option per WorkerProfile entry, in declaration order. selectableGroup and
 * Role.RadioButton expose them as a single-choice group, and a disabled state blocks all
 * selection.
 */
@Composable
fun WorkerTypeSelector(
    selected: WorkerProfile,
    onSelect: (WorkerProfile) -> Unit,
    enabled: Boolean,
) {
    val colors = LocalAppColors.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Corners.large))
            .background(colors.surfaceDim)
            .padding(4.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        for (profile in WorkerProfile.entries) {
            val isSelected = profile == selected
            // The tag uses the lowercased entry name with Locale.ROOT, so tags do not vary with
            // the device locale.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .clip(RoundedCornerShape(Corners.small))
                    .background(if (isSelected) colors.accent else colors.surfaceDim)
                    .selectable(
                        selected = isSelected,
                        enabled = enabled,
                        role = Role.RadioButton,
                        onClick = { onSelect(profile) },
                    )
                    .testTag("account_work_" + profile.name.lowercase(Locale.ROOT)),
                contentAlignment = Alignment.Center,
            ) {
                // Labels are chosen by ordinal, so only the first three entries have one; any
                // further entry throws when rendered.
                val labelRes = when (profile.ordinal) {
                    0 -> 2131886924
                    1 -> 2131886921
                    2 -> 2131886918
                    else -> throw NoWhenBranchMatchedException()
                }
                Text(
                    text = stringResource(labelRes),
                    color = if (isSelected) colors.onAccent else colors.textSecondary,
                    maxLines = 1,
                    style = LocalAppTypography.current.labelMedium,
                )
            }
        }
    }
}

/**
 * Builds the icon lazily on first call and caches it in cachedVolumeUpIcon. It is not a
 * composable, so it can be called from anywhere.
 */
fun volumeUpIcon(): ImageVector {
    cachedVolumeUpIcon?.let { return it }
    // The viewport matches the 24 dp default size, so path units map one to one onto dp.
    // autoMirror flips the drawing in right-to-left layouts.
    val builder = ImageVector.Builder(
        name = "AutoMirrored.Outlined.VolumeUp",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
        autoMirror = true,
    )
    val fill = SolidColor(Color.Black)
    val path = PathBuilder().apply {
        moveTo(3.0f, 9.0f)
        verticalLineToRelative(6.0f)
        horizontalLineToRelative(4.0f)
        lineToRelative(5.0f, 5.0f)
        lineTo(12.0f, 4.0f)
        lineTo(7.0f, 9.0f)
        lineTo(3.0f, 9.0f)
        close()
        moveTo(10.0f, 8.83f)
        verticalLineToRelative(6.34f)
        lineTo(7.83f, 13.0f)
        lineTo(5.0f, 13.0f)
        verticalLineToRelative(-2.0f)
        horizontalLineToRelative(2.83f)
        lineTo(10.0f, 8.83f)
        close()
        moveTo(16.5f, 12.0f)
        curveToRelative(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f)
        verticalLineToRelative(8.05f)
        curveToRelative(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f)
        close()
        moveTo(14.0f, 3.23f)
        verticalLineToRelative(2.06f)
        curveToRelative(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
        reflectiveCurveToRelative(-2.11f, 5.85f, -5.0f, 6.71f)
        verticalLineToRelative(2.06f)
        curveToRelative(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f)
        curveToRelative(0.0f, -4.28f, -2.99f, -7.86f, -7.0f, -8.77f)
        close()
    }
    // All subpaths go into a single path node list sharing one solid fill.
    builder.addPath(pathData = path.nodes, fill = fill)
    // The built icon is stored before being returned, so the builder work happens once.
    return builder.build().also { cachedVolumeUpIcon = it }
}
