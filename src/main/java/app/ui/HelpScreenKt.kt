/*
 * Draws the help area: an FAQ list with expandable questions, the FAQ pane, a per-platform help
 * screen with an enabled switch, a version screen, small card and row helpers, and a lazily built
 * grid icon. HelpRoute turns a platform name into a Platform, passes the session flag to
 * NoticesViewModel, reads that model's per-platform flags and gives the resulting enabled value to
 * HelpScaffold. FaqContent picks one view from HelpState. FaqItem receives its expanded flag and
 * reports taps through HelpActions by item id, so expansion is kept in the caller's state. Colors
 * and typography come from composition locals.
 */
package app.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.data.remote.FaqEntryDto
import app.gk.state.GkViewModel
import app.icons.ChevronIcon
import app.icons.EmptyState
import app.icons.GkCard
import app.icons.GkScreen
import app.icons.LoadingIndicator
import app.consent.ui.NoticesViewModel
import app.offers.Platform
import app.schedule.R
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import app.vehicles2.HelpActions
import app.vehicles2.HelpState

@Composable
internal fun InfoCard(title: String, body: String, modifier: Modifier) {
    val s = LocalGkColors.current
    GkCard(
        modifier = modifier,
        radius = ConsentDimens.small,
        bg = s.cardBackground,
        border = null,
        pad = PaddingValues(12.dp),
    ) {
        AccountCardContent(s, title, body)
    }
}

@Composable
internal fun FaqItem(item: FaqEntryDto, expanded: Boolean, actions: HelpActions) {
    val s = LocalGkColors.current
    // Animates the chevron between 0 and 180 degrees, so it turns upside down while the answer is
    // open and back when it closes.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "faqChevron",
    )
    // The description names the action a tap will perform, so an expanded item announces collapse
    // and a collapsed one announces expand.
    val expandDesc = stringResource(
        if (expanded) R.string.content_desc_faq_collapse else R.string.content_desc_faq_expand
    )
    // animateContentSize animates the height change when the answer block below is added or
    // removed.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        // The padding comes after clickable, so the padded area is part of the tap target, and
        // heightIn keeps the row at least the theme's minimum touch size; the tap calls onToggle
        // with this item's id.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ConsentTheme.minTouchTarget)
                .clickable(role = Role.Button) { actions.onToggle(item.id) }
                .semantics { contentDescription = expandDesc }
                .testTag("help_question_${item.id}")
                .padding(horizontal = 4.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.question,
                modifier = Modifier.weight(1f),
                color = s.textPrimary,
                style = LocalAppTypography.current.labelLarge,
            )
            Spacer(Modifier.width(8.dp))
            // No description here because the row's semantics already carry the expand or collapse
            // label.
            Icon(
                imageVector = ChevronIcon,
                contentDescription = null,
                modifier = Modifier.size(22.dp).rotate(rotation),
                tint = s.textMuted,
            )
        }
        // The answer block is composed only while expanded, so its test tag exists only for an
        // open item.
        if (expanded) {
            Column(
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp, bottom = 12.dp)
                    .testTag("help_answer_${item.id}"),
            ) {
                Text(
                    text = item.answer,
                    color = s.textSecondary,
                    style = LocalAppTypography.current.bodyMedium,
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.faq_helpful),
                    color = s.textMuted,
                    style = LocalAppTypography.current.bodySmall,
                )
                // clip comes before clickable so the press ripple follows the rounded chip shape;
                // the tap sends this item's id to onContact.
                Text(
                    text = stringResource(R.string.faq_contact_support),
                    modifier = Modifier
                        .clip(RoundedCornerShape(ConsentDimens.chip))
                        .clickable(role = Role.Button) { actions.onContact(item.id) }
                        .testTag("help_contact_${item.id}")
                        .padding(vertical = 10.dp),
                    color = s.accent,
                    style = LocalAppTypography.current.labelLarge,
                )
            }
        }
    }
}

@Composable
internal fun FaqContent(state: HelpState, actions: HelpActions) {
    val s = LocalGkColors.current
    // Branch order matters: loading and error views appear only while there are no entries, so a
    // refresh that is loading or failing keeps an existing list on screen. For example, with
    // loading true and three entries the first two branches are skipped and the filter check
    // decides between the no-match card and the list.
    when {
        state.loading && state.entries.isEmpty() -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp)
                    .testTag("help_loading"),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator(s.accent, 0.dp)
            }
        }
        state.error != null && state.entries.isEmpty() -> {
            GkCard(
                modifier = Modifier.testTag("help_error"),
                radius = ConsentDimens.medium,
                pad = PaddingValues(16.dp),
            ) {
                ErrorCardContent(s, state, actions)
            }
        }
        // Reached with no entries only after the loading and error branches have both failed, so
        // this shows the empty message once loading is finished and no error is set.
        !state.loading && state.error == null && state.entries.isEmpty() -> {
            EmptyState(
                message = stringResource(R.string.faq_empty),
                modifier = Modifier.testTag("help_empty"),
            )
        }
        // There are entries, but the current filter leaves none of them, which is different from
        // having no FAQ at all.
        state.entries.isNotEmpty() && state.filteredEntries().isEmpty() -> {
            GkCard(
                modifier = Modifier.testTag("help_no_match"),
                radius = ConsentDimens.medium,
                pad = PaddingValues(16.dp),
            ) {
                NoMatchCardContent(state, s, actions)
            }
        }
        else -> {
            GkCard(
                radius = ConsentDimens.large,
                border = null,
                pad = PaddingValues(horizontal = 12.dp),
            ) {
                FaqListContent(state, s, actions)
            }
        }
    }
}

@Composable
internal fun FaqPane(
    inArticle: Boolean,
    state: HelpState,
    actions: HelpActions,
) {
    val s = LocalGkColors.current
    val title = stringResource(R.string.help_faq_title)
    GkScreen(
        title = title,
        onBack = actions.onBack,
    ) {
        SupportContent(state, actions, s, inArticle)
    }
}

@Composable
internal fun ActionCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val s = LocalGkColors.current
    GkCard(
        modifier = modifier,
        radius = ConsentDimens.medium,
        pad = PaddingValues(14.dp),
        onClick = onClick,
    ) {
        ActionCardContent(s, icon, title, subtitle)
    }
}

@Composable
internal fun IconLabelRow(icon: ImageVector, tint: Color, label: String) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tint,
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = label,
            color = LocalGkColors.current.textPrimary,
            style = LocalAppTypography.current.bodyMedium,
        )
    }
}

@Composable
fun HelpRoute(
    vm: GkViewModel,
    platformId: String,
    onBack: () -> Unit,
    onDashboard: () -> Unit,
) {
    val noticesVm: NoticesViewModel = hiltViewModel()
    val platform = Platform.entries.firstOrNull { it.name == platformId }
    val isAuthenticated = vm.hasAccountSession()
    // Keyed on isAuthenticated, so the session flag is pushed to the notices model on first
    // composition and again each time it changes.
    LaunchedEffect(isAuthenticated) { noticesVm.setHasSession(isAuthenticated) }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // flags stop updating while the screen is in the background.
    val flags by noticesVm.stateFlow.collectAsStateWithLifecycle()
    // No matching platform, or no stored flag for it, counts as enabled.
    val enabled = platform?.let { flags[it] } ?: true
    HelpScaffold(
        vm = vm,
        platformId = platformId,
        onBack = onBack,
        onDashboard = onDashboard,
        enabledOverride = enabled,
        onEnabledChange = { checked -> noticesVm.setPlatformEnabled(platform, checked, vm) },
    )
}

@Composable
fun HelpScaffold(
    vm: GkViewModel,
    platformId: String,
    onBack: () -> Unit,
    onDashboard: () -> Unit,
    enabledOverride: Boolean?,
    onEnabledChange: (Boolean) -> Unit,
) {
    val s = LocalGkColors.current
    // Unknown platform names fall back to Platform.OTHER.
    val currentPlatform = runCatching { Platform.valueOf(platformId) }.getOrDefault(Platform.OTHER)
    // Lists the names of all platforms except the current one, separated by commas; for platforms
    // A, B and OTHER shown on B this gives "A, OTHER".
    val supportLine = vm.platforms.filter { it != currentPlatform }.joinToString(", ") { it.name }
    // remember has no key, so this local flag survives recomposition but is not reset when
    // platformId changes.
    val enabledState = remember { mutableStateOf(true) }
    val enabled = enabledOverride ?: enabledState.value
    GkScreen(
        title = currentPlatform.label,
        onBack = onBack,
        actions = { DashboardButton(onDashboard) },
    ) {
        ScreenContent(currentPlatform, s, supportLine, vm, enabled, onEnabledChange, enabledState)
    }
}

/** Version screen. */
@Composable
internal fun VersionScreen(vm: GkViewModel, onBack: () -> Unit) {
    val s = LocalGkColors.current
    // The share action receives the Context from the composition to start its share.
    val ctx = LocalContext.current
    val title = stringResource(R.string.version_title)
    val info = vm.versionInfo.value
    val version = info?.code ?: "—"
    val subtitle = stringResource(R.string.version_subtitle, version)

    GkScreen(
        title = stringResource(R.string.drawer_version),
        onBack = onBack,
        actions = { ShareVersionAction(title, subtitle, ctx) },
    ) {
        VersionContent(s, version, info)
    }
}

/**
 * Holds the built icon, so the path is constructed on first access and reused after that.
 */
private var _appsIcon: ImageVector? = null
/**
 * Draws nine 4-unit squares in a three-by-three grid with 2-unit gaps on a 24 by 24 viewport, from
 * 4 to 20 on each axis.
 */
val AppsIcon: ImageVector
    get() {
        // Returns the cached vector once it has been built.
        if (_appsIcon != null) return _appsIcon!!
        _appsIcon = ImageVector.Builder(
            name = "Outlined.Apps",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false,
        ).apply {
            // Each moveTo starts one square and each close ends it; the black fill is a default
            // that Icon replaces with its tint.
            path(fill = SolidColor(Color.Black)) {
                moveTo(4f, 8f)
                horizontalLineToRel(4f)
                lineTo(8f, 4f)
                lineTo(4f, 4f)
                verticalLineToRel(4f)
                close()
                moveTo(10f, 20f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                horizontalLineToRel(-4f)
                verticalLineToRel(4f)
                close()
                moveTo(4f, 20f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                lineTo(4f, 16f)
                verticalLineToRel(4f)
                close()
                moveTo(4f, 14f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                lineTo(4f, 10f)
                verticalLineToRel(4f)
                close()
                moveTo(10f, 14f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                horizontalLineToRel(-4f)
                verticalLineToRel(4f)
                close()
                moveTo(16f, 4f)
                verticalLineToRel(4f)
                horizontalLineToRel(4f)
                lineTo(20f, 4f)
                horizontalLineToRel(-4f)
                close()
                moveTo(10f, 8f)
                horizontalLineToRel(4f)
                lineTo(14f, 4f)
                horizontalLineToRel(-4f)
                verticalLineToRel(4f)
                close()
                moveTo(16f, 14f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                horizontalLineToRel(-4f)
                verticalLineToRel(4f)
                close()
                moveTo(16f, 20f)
                horizontalLineToRel(4f)
                verticalLineToRel(-4f)
                horizontalLineToRel(-4f)
                verticalLineToRel(4f)
                close()
            }
        }.build()
        return _appsIcon!!
    }
