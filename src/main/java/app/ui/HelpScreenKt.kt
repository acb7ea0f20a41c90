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

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.core.content.pm.PackageInfoCompat
import androidx.navigation.NavHostController
import app.offers.PlanType
import app.support2.textInput
import app.support2.uppercaseLabel
import app.vehicles2.HelpViewModel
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.data.remote.FaqEntryDto
import app.gk.state.GkViewModel
import app.icons.GkScreen
import app.consent.ui.NoticesViewModel
import app.offers.Platform
import app.schedule.R
import app.support2.AppSpinner
import app.support2.SupportDimens
import app.support2.SupportIcons
import app.support2.cardBackground
import app.support2.iconMessage
import app.support2.textMuted
import app.ui.components.GkCard
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography as LocalAppTypography
import app.ui.theme.LocalGkColors
import app.vehicles2.HelpActions
import app.vehicles2.HelpState

@Composable
internal fun InfoCard(title: String, body: String, modifier: Modifier) {
    val s = LocalGkColors.current
    GkCard(
        modifier = modifier,
        cornerRadius = SupportDimens.small,
        color = s.cardBackground,
        borderColor = null,
        contentPadding = PaddingValues(12.dp),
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
                .heightIn(min = SupportDimens.minTouchTarget)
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
                imageVector = SupportIcons.ChevronDown,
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
                        .clip(RoundedCornerShape(SupportDimens.chip))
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
                AppSpinner(s.accent, 28.dp)
            }
        }
        state.error != null && state.entries.isEmpty() -> {
            GkCard(
                modifier = Modifier.testTag("help_error"),
                cornerRadius = SupportDimens.medium,
                contentPadding = PaddingValues(16.dp),
            ) {
                ErrorCardContent(s, state, actions)
            }
        }
        // Reached with no entries only after the loading and error branches have both failed, so
        // this shows the empty message once loading is finished and no error is set.
        !state.loading && state.error == null && state.entries.isEmpty() -> {
            iconMessage(
                text = stringResource(R.string.faq_empty),
                icon = SupportIcons.Info,
                at = Modifier.testTag("help_empty"),
            )
        }
        // There are entries, but the current filter leaves none of them, which is different from
        // having no FAQ at all.
        state.entries.isNotEmpty() && state.filteredEntries().isEmpty() -> {
            GkCard(
                modifier = Modifier.testTag("help_no_match"),
                cornerRadius = SupportDimens.medium,
                contentPadding = PaddingValues(16.dp),
            ) {
                NoMatchCardContent(state, s, actions)
            }
        }
        else -> {
            GkCard(
                cornerRadius = SupportDimens.large,
                borderColor = null,
                contentPadding = PaddingValues(horizontal = 12.dp),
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
        modifier = modifier.clip(RoundedCornerShape(SupportDimens.medium)).clickable(role = Role.Button, onClick = onClick),
        cornerRadius = SupportDimens.medium,
        contentPadding = PaddingValues(14.dp),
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
    LaunchedEffect(isAuthenticated) { if (isAuthenticated) noticesVm.refreshPlatformNotices() }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // flags stop updating while the screen is in the background.
    val flags by noticesVm.platformNotices.collectAsStateWithLifecycle()
    // No matching platform, or no stored flag for it, counts as enabled.
    val enabled = platform?.let { flags[it] } ?: true
    HelpScaffold(
        vm = vm,
        platformId = platformId,
        onBack = onBack,
        onDashboard = onDashboard,
        enabledOverride = enabled,
        onEnabledChange = { checked -> platform?.let { noticesVm.savePlatformNotice(it, checked, flags[it]) } },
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
    // Unknown platform names give no platform; the title then shows the name as given.
    val currentPlatform = runCatching { Platform.valueOf(platformId) }.getOrNull()
    // Lists the names of all platforms except the current one, separated by commas; for platforms
    // A, B and OTHER shown on B this gives "A, OTHER".
    val supportLine = vm.selectedPlatforms.filter { it != currentPlatform }.joinToString(", ") { it.displayName }
    // remember has no key, so this local flag survives recomposition but is not reset when
    // platformId changes.
    val enabledState = remember { mutableStateOf(true) }
    val enabled = enabledOverride ?: enabledState.value
    GkScreen(
        title = currentPlatform?.displayName ?: platformId,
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
    val info = remember(ctx) { runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0) }.getOrNull() }
    val version = info?.versionName ?: "—"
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
                horizontalLineToRelative(4f)
                lineTo(8f, 4f)
                lineTo(4f, 4f)
                verticalLineToRelative(4f)
                close()
                moveTo(10f, 20f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                horizontalLineToRelative(-4f)
                verticalLineToRelative(4f)
                close()
                moveTo(4f, 20f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                lineTo(4f, 16f)
                verticalLineToRelative(4f)
                close()
                moveTo(4f, 14f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                lineTo(4f, 10f)
                verticalLineToRelative(4f)
                close()
                moveTo(10f, 14f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                horizontalLineToRelative(-4f)
                verticalLineToRelative(4f)
                close()
                moveTo(16f, 4f)
                verticalLineToRelative(4f)
                horizontalLineToRelative(4f)
                lineTo(20f, 4f)
                horizontalLineToRelative(-4f)
                close()
                moveTo(10f, 8f)
                horizontalLineToRelative(4f)
                lineTo(14f, 4f)
                horizontalLineToRelative(-4f)
                verticalLineToRelative(4f)
                close()
                moveTo(16f, 14f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                horizontalLineToRelative(-4f)
                verticalLineToRelative(4f)
                close()
                moveTo(16f, 20f)
                horizontalLineToRelative(4f)
                verticalLineToRelative(-4f)
                horizontalLineToRelative(-4f)
                verticalLineToRelative(4f)
                close()
            }
        }.build()
        return _appsIcon!!
    }

// The pieces the help screens above lay out.

/** The two lines of an info card: a title over its text. */
@Composable
private fun AccountCardContent(s: GkColors, title: String, body: String) {
    Text(text = title, color = s.textPrimary, style = LocalAppTypography.current.titleSmall)
    Spacer(Modifier.height(4.dp))
    Text(text = body, color = s.textSecondary, style = LocalAppTypography.current.bodySmall)
}

/** The FAQ could not be loaded: the message and a retry button. */
@Composable
private fun ErrorCardContent(s: GkColors, state: HelpState, actions: HelpActions) =
    MessageWithAction(s, stringResource(state.error ?: R.string.support_error_generic), stringResource(R.string.support_retry), "help_retry", actions.onRetry)

/** No question matches the search: say so, and offer to ask support instead. */
@Composable
private fun NoMatchCardContent(state: HelpState, s: GkColors, actions: HelpActions) =
    MessageWithAction(s, stringResource(R.string.faq_no_match, state.query.trim()), stringResource(R.string.faq_contact_support), "help_no_match_contact", actions.onChat)

/** A message with a text button under it. */
@Composable
private fun MessageWithAction(s: GkColors, message: String, action: String, tag: String, onClick: () -> Unit) {
    Text(text = message, color = s.textPrimary, style = LocalAppTypography.current.bodyMedium)
    Spacer(Modifier.height(10.dp))
    Text(
        text = action,
        modifier = Modifier
            .clip(RoundedCornerShape(SupportDimens.chip))
            .clickable(role = Role.Button, onClick = onClick)
            .testTag(tag)
            .padding(vertical = 10.dp),
        color = s.accent,
        style = LocalAppTypography.current.labelLarge,
    )
}

/** The questions the search leaves, each expandable, with lines between them. */
@Composable
private fun FaqListContent(state: HelpState, s: GkColors, actions: HelpActions) {
    val entries = state.filteredEntries()
    entries.forEachIndexed { index, entry ->
        FaqItem(entry, entry.id == state.expandedId, actions)
        if (index < entries.lastIndex) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(s.divider))
        }
    }
}

/**
 * The FAQ pane's body: the search field, the cards to chat with support or report a misread
 * offer, and the questions. [inArticle] picks the chat card's subtitle (priority support).
 */
@Composable
private fun SupportContent(state: HelpState, actions: HelpActions, s: GkColors, inArticle: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SupportDimens.cornerFull))
                .background(s.surface)
                .padding(start = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(SupportIcons.Search, null, Modifier.size(20.dp), tint = s.textTertiary)
            textInput(
                value = state.query,
                onValueChange = actions.onQueryChange,
                placeholder = stringResource(R.string.help_search_hint),
                modifier = Modifier.weight(1f).testTag("help_search"),
                borderColor = s.surface,
                background = s.surface,
                singleLine = true,
            )
            // The clear button shows only while a query is entered.
            if (state.query.isNotEmpty()) {
                Box(
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(SupportDimens.cornerFull))
                        .clickable { actions.onQueryChange("") }.testTag("help_search_clear"),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(SupportIcons.Clear, stringResource(R.string.support_close), Modifier.size(18.dp), tint = s.textSecondary)
                }
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both cards take weight 1f, so they split the row width equally around the 10dp gap.
            ActionCard(
                SupportIcons.Support,
                stringResource(R.string.help_chat_title),
                if (inArticle) stringResource(R.string.help_chat_subtitle_pro) else stringResource(R.string.help_chat_subtitle),
                Modifier.weight(1f).testTag("help_chat"),
                actions.onChat,
            )
            ActionCard(
                SupportIcons.Warning,
                stringResource(R.string.help_report_title),
                stringResource(R.string.help_report_subtitle),
                Modifier.weight(1f).testTag("help_report"),
                actions.onReport,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        uppercaseLabel(stringResource(R.string.help_topics_title))
        Spacer(modifier = Modifier.height(10.dp))
        FaqContent(state, actions)
    }
}

/** An option card's icon, title and subtitle. */
@Composable
private fun ActionCardContent(s: GkColors, icon: ImageVector, title: String, subtitle: String) {
    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = s.accent)
    Spacer(Modifier.height(10.dp))
    Text(text = title, color = s.textPrimary, style = LocalAppTypography.current.titleSmall)
    Spacer(Modifier.height(2.dp))
    Text(text = subtitle, color = s.textSecondary, style = LocalAppTypography.current.bodySmall)
}

/** The top bar's way back to the dashboard. */
@Composable
private fun DashboardButton(onDashboard: () -> Unit) {
    Text(
        text = stringResource(R.string.help_dashboard),
        modifier = Modifier
            .clip(RoundedCornerShape(SupportDimens.cornerFull))
            .clickable(role = Role.Button, onClick = onDashboard)
            .testTag("maintenance_dashboard")
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = LocalGkColors.current.accent,
        style = LocalAppTypography.current.labelLarge,
    )
}

/**
 * The maintenance screen's body: reading is interrupted on [platform] while the others
 * ([supportLine]) keep working, and the switch that asks for a notification when it is back.
 * Before the saved choice is known, the switch keeps its own state in [enabledState].
 */
@Composable
private fun ScreenContent(
    platform: Platform?,
    s: GkColors,
    supportLine: String,
    vm: GkViewModel,
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    enabledState: androidx.compose.runtime.MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        val name = platform?.displayName ?: ""
        InfoCard(
            title = stringResource(R.string.maintenance_title, name),
            body = stringResource(R.string.maintenance_body, name),
            modifier = Modifier.testTag("maintenance_info"),
        )
        if (supportLine.isNotEmpty()) {
            IconLabelRow(SupportIcons.Check, s.good.content, stringResource(R.string.maintenance_others_work, supportLine))
        }
        GkCard(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(SupportIcons.Notifications, null, Modifier.size(22.dp), tint = s.accent)
                Spacer(Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.maintenance_notify_restored),
                    modifier = Modifier.weight(1f),
                    color = s.textPrimary,
                    style = LocalAppTypography.current.cardText,
                )
                // The local state follows the switch too, so it keeps the choice until the saved
                // one arrives.
                Switch(
                    checked = enabled,
                    onCheckedChange = { checked ->
                        enabledState.value = checked
                        onEnabledChange(checked)
                    },
                    modifier = Modifier.testTag("maintenance_notify_restored"),
                    enabled = vm.hasAccountSession(),
                )
            }
        }
    }
}

/** Shares the app's version as text. */
@Composable
private fun ShareVersionAction(title: String, subtitle: String, ctx: Context) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(SupportDimens.cornerFull))
            .clickable(role = Role.Button) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "$title\n$subtitle")
                runCatching { ctx.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            .testTag("version_share"),
        contentAlignment = Alignment.Center,
    ) {
        Icon(SupportIcons.Share, stringResource(R.string.version_share), Modifier.size(22.dp), tint = LocalGkColors.current.textPrimary)
    }
}

/** The version screen's body: the app's version and build. */
@Composable
private fun VersionContent(s: GkColors, version: String, info: PackageInfo?) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InfoCard(
            title = stringResource(R.string.version_title),
            body = stringResource(R.string.version_subtitle, version),
            modifier = Modifier.testTag("version_info"),
        )
        val code = info?.let { PackageInfoCompat.getLongVersionCode(it) }
        if (code != null) {
            Text(text = stringResource(R.string.version_build, code.toString()), color = s.textTertiary, style = LocalAppTypography.current.caption)
        }
    }
}

/**
 * The help screen (account/help): the FAQ from HelpViewModel with search, the chat card (to the
 * support hub), the report card and "contact support" on a question, which starts a conversation
 * with the assistant with that question as the draft.
 */
@Composable
fun HelpScreen(nav: NavHostController, vm: GkViewModel) {
    val helpVm: HelpViewModel = hiltViewModel()
    val state by helpVm.stateFlow.collectAsStateWithLifecycle()
    val entitlement = vm.entitlement.value
    // A trial counts as PRO, like an unlocked subscription.
    val isPro = entitlement.plan == PlanType.PRO || entitlement.isTrialing
    val actions = remember(nav, helpVm) {
        HelpActions(
            onBack = { nav.popBackStack() },
            onChat = { nav.navigate("support") },
            // The report route comes with the report screens; until it is in the graph the card does nothing.
            onReport = { if (nav.graph.findNode("account/report") != null) nav.navigate("account/report") },
            onQueryChange = helpVm::onQuery,
            onToggle = helpVm::toggle,
            onRetry = helpVm::loadHelp,
            onContact = { id ->
                val question = helpVm.stateFlow.value.entries.firstOrNull { it.id == id }?.question.orEmpty()
                nav.navigate("support/assistant?draft=" + Uri.encode(question))
            },
        )
    }
    FaqPane(isPro, state, actions)
}
