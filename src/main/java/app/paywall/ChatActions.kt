/*
 * Draws the body of one of four Compose column layouts (a plan purchase screen, a profile menu, a
 * profile card and a rule card) from one object with nine untyped slots. Each public constructor
 * sets kind and decides which argument goes into which slot. render(scope) casts the slots back
 * according to kind, so a slot of the wrong type fails only when render runs. render reads
 * view-model state, composition locals and string resources during composition, so it must be
 * called from a composable inside a Column. Callbacks held in the slots run only on user input.
 */
package app.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.offers.Category
import app.offers.OfferCategories
import app.offers.PaymentChannel
import app.offers.RuleKind
import app.offers.RuleProfile
import app.paywall.parts.PlanSummary
import app.paywall.parts.ProfileMenuItems
import app.rules.CardState
import app.rules.override.ManualOverride
import app.ui.common.ChannelOption
import app.ui.common.activeSchedules
import app.ui.common.isRuleActive
import app.ui.components.GkBadge
import app.ui.components.GkCard
import app.ui.components.GkChip
import app.ui.components.GkIcons
import app.ui.components.GkLogo
import app.ui.components.GkSwitch
import app.ui.components.GkTextButton
import app.ui.components.SectionHeader
import app.ui.profile.MenuSection
import app.ui.profile.ProfileIcon
import app.ui.profile.profileTitle
import app.ui.profile.scheduleSummary
import app.ui.theme.ChipColors
import app.ui.theme.GkColors
import app.ui.theme.GkDimens
import app.ui.theme.GkSizes
import app.ui.theme.LocalGkTypography
import app.ui.theme.MenuTheme
import java.time.Instant
import java.time.Period
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Column content shared by four screens; [kind] picks which one is drawn:
 * 0 the paywall plan screen, 1 the profile dropdown menu, 2 a profile card, 3 a rule card.
 */
class ChatActions private constructor(
    val kind: Int,
    val items: Any?,
    val primary: Any?,
    val theme: GkColors,
    val label: Any?,
    val detail: Any?,
    val enabled: Boolean,
    val content: Any?,
    val subject: Any?,
) {
    /**
     * Plan screen: channels go to items, the view model to primary, plan name to label, period
     * name to detail, the yearly flag to enabled, the language to content and the nullable price
     * to subject.
     */
    constructor(
        channels: List<PaymentChannel>,
        viewModel: GkViewModel,
        colors: GkColors,
        planName: String,
        periodName: String,
        yearly: Boolean,
        language: Language,
        price: Double?,
    ) : this(0, channels, viewModel, colors, planName, periodName, yearly, language, price)

    /**
     * Profile card: state goes to items, the profile to primary, onIconClick to label,
     * onEnabledChange to detail, active to enabled, the language to content and the trailing
     * composable to subject.
     */
    constructor(
        state: CardState?,
        profile: RuleProfile,
        onIconClick: () -> Unit,
        onEnabledChange: (Boolean) -> Unit,
        colors: GkColors,
        trailing: @Composable () -> Unit,
        language: Language,
        active: Boolean,
    ) : this(2, state, profile, colors, onIconClick, onEnabledChange, active, language, trailing)

    /**
     * Profile menu: the menu theme goes to items and onEdit to primary. onRename goes to label,
     * onDuplicate to detail, onDelete to content and the expanded state to subject.
     */
    constructor(
        menuTheme: MenuTheme,
        colors: GkColors,
        onEdit: () -> Unit,
        onRename: () -> Unit,
        onDuplicate: () -> Unit,
        onDelete: () -> Unit,
        enabled: Boolean,
        expanded: MutableState<Boolean>,
    ) : this(1, menuTheme, onEdit, colors, onRename, onDuplicate, enabled, onDelete, expanded)

    /**
     * Rule card: extraContent goes to items, the rule kind to primary, the title to label, the
     * badge to detail, the toggle callback to content and the override to subject.
     */
    constructor(
        enabled: Boolean,
        extraContent: (@Composable () -> Unit)?,
        ruleKind: RuleKind,
        colors: GkColors,
        title: String,
        badge: String?,
        onToggle: (Boolean) -> Unit,
        override: ManualOverride,
    ) : this(3, extraContent, ruleKind, colors, title, badge, enabled, onToggle, override)

    /**
     * The slots are Any?, and casts to function types and to List<*> can't check parameter or
     * element types at runtime, so the unchecked warnings are suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun render(scope: ColumnScope) {
        val colors = theme
        // Kind 3 is the only value that reaches the else branch, and that branch draws the rule
        // card.
        when (kind) {
            0 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    GkLogo(size = 36.dp, cornerRadius = 6.dp, iconSize = 14.dp)
                    Spacer(Modifier.width(12.dp))
                    Column {
                        // Locale.ROOT keeps the lowercasing independent of the device locale, so a
                        // language with special casing rules can't alter the period name.
                        val periodLabel = (detail as String).lowercase(Locale.ROOT)
                        // Builds the heading as a fixed prefix, the plan name, a middle dot and
                        // the lowercased period name.
                        Text(
                            text = "Zenrobex " + (label as String) + " \u00b7 " + periodLabel,
                            color = colors.textPrimary,
                            style = LocalGkTypography.current.title,
                        )
                        // The renewal date is computed from the current time on every
                        // recomposition, not from purchase data.
                        val now = ZonedDateTime.now()
                        // The yearly flag (enabled) picks the period. Period arithmetic clamps to
                        // the month end, so one month after the 31st lands on the last day of a
                        // shorter next month.
                        val period = if (enabled) Period.ofYears(1) else Period.ofMonths(1)
                        val renewal: Instant = now.plus(period).toInstant()
                        // The date is formatted for the language in the content slot and placed
                        // into a formatted string resource.
                        Text(
                            text = stringResource(2131886278, LocaleFormats.formatDate(renewal, content as Language)),
                            color = colors.textSecondary,
                            style = LocalGkTypography.current.caption,
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
                GkCard(cornerRadius = GkDimens.cardRadius, contentPadding = PaddingValues(16.dp)) {
                    // PlanSummary gets the same name, period and language as the heading, plus the
                    // nullable price from subject.
                    PlanSummary(
                        label as String,
                        detail as String,
                        subject as Double?,
                        content as Language,
                        primary as GkViewModel,
                        theme,
                    )
                }
                Spacer(Modifier.height(20.dp))
                SectionHeader(stringResource(2131886275))
                Spacer(Modifier.height(8.dp))
                // Payment options appear only for channels present in the list. With neither PLAY
                // nor WEB listed, only the header and the restore button are drawn.
                val channels = items as List<*>
                val viewModel = primary as GkViewModel
                // An option is shown as selected when it matches the view model's current channel.
                // Clicking it calls selectChannel and leaves redrawing to the view model's state.
                if (channels.contains(PaymentChannel.PLAY)) {
                    ChannelOption(
                        GkIcons.Play,
                        stringResource(2131886276),
                        stringResource(2131886277),
                        viewModel.selectedChannel.value == PaymentChannel.PLAY,
                        { viewModel.selectChannel(PaymentChannel.PLAY) },
                    )
                    Spacer(Modifier.height(8.dp))
                }
                if (channels.contains(PaymentChannel.WEB)) {
                    ChannelOption(
                        GkIcons.Web,
                        stringResource(2131886272),
                        stringResource(2131886273),
                        viewModel.selectedChannel.value == PaymentChannel.WEB,
                        { viewModel.selectChannel(PaymentChannel.WEB) },
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // This spacer adds to the 8dp left by the last option, giving 16dp above the
                // restore button. With no options the gap is only 8dp.
                Spacer(Modifier.height(8.dp))
                GkTextButton(stringResource(2131886279), GkIcons.Restore, colors.brand.main)
            }

            1 -> MenuSection(items as MenuTheme) {
                // The callbacks are passed in menu order: edit, rename, duplicate, delete. They
                // are followed by the enabled flag and the expanded state, which is shared with
                // whoever opens the menu.
                ProfileMenuItems(
                    theme,
                    primary as () -> Unit,
                    label as () -> Unit,
                    detail as () -> Unit,
                    content as () -> Unit,
                    enabled,
                    subject as MutableState<Boolean>,
                )
            }

            2 -> {
                val profile = primary as RuleProfile
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ProfileIcon(profile, label as () -> Unit)
                    Spacer(Modifier.width(12.dp))
                    // Weight 1f gives the title column all the width left over, which pushes the
                    // switch and the trailing slot to the row's end.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = profileTitle(profile),
                            color = colors.textPrimary,
                            style = LocalGkTypography.current.title,
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The schedule icon switches to its active form whenever
                            // activeSchedules returns at least one entry.
                            Icon(
                                imageVector = if (activeSchedules(profile).isNotEmpty()) GkIcons.ScheduleActive else GkIcons.ScheduleIdle,
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = colors.textSecondary,
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = scheduleSummary(profile.schedule),
                                modifier = Modifier.testTag("profile_schedule_" + profile.id),
                                color = colors.textSecondary,
                                style = LocalGkTypography.current.caption,
                            )
                        }
                    }
                    // The switch shows profile.enabled and only reports changes through
                    // onEnabledChange, so it flips only after the caller updates the profile.
                    GkSwitch(profile.enabled, detail as (Boolean) -> Unit)
                    // The trailing composable from the constructor is drawn after the switch,
                    // padded 10dp on each side.
                    Box(Modifier.padding(horizontal = 10.dp, vertical = 0.dp)) {
                        (subject as @Composable () -> Unit)()
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The distance unit comes from a composition local, and it affects both the
                    // distance and the speed chips.
                    val unit = LocalDistanceUnit.current
                    val lang = content as Language
                    // A profile counts as having an active rule only if one of the
                    // OfferCategories.ALL categories has a rule that isRuleActive accepts.
                    val hasActiveRule = OfferCategories.ALL.any { category ->
                        val rule = profile.rules[category]
                        rule != null && isRuleActive(rule, category)
                    }
                    // The transport rule is summarised first, otherwise whichever rule comes first.
                    val lines: List<String> = if (hasActiveRule) {
                        // The fallback takes the map's first value, so the summarised rule need
                        // not be the active one found above.
                        val rule = profile.rules[Category.TRANSPORT] ?: profile.rules.values.firstOrNull()
                        if (rule == null) {
                            emptyList()
                        } else {
                            // Each measure gives one chip only when it is non-null. A rule with
                            // count 3, distance null and speed 20 yields two chips, a count chip
                            // and a speed chip.
                            listOfNotNull(
                                rule.count?.let { stringResource(2131886966, LocaleFormats.formatCount(it.toDouble(), lang)) },
                                rule.distance?.let { LocaleFormats.formatDistance(it.toDouble(), lang, unit) },
                                rule.speed?.let { stringResource(2131886965, LocaleFormats.formatSpeed(it.toDouble(), lang, unit)) },
                            )
                        }
                    } else {
                        // Without any active rule, the card shows a single fixed chip instead of
                        // measures.
                        listOf(stringResource(2131886967))
                    }
                    for (line in lines) {
                        GkChip(text = line, height = 30.dp)
                    }
                }
                // A null state hides the whole status row.
                val state = items as CardState?
                if (state != null) {
                    Spacer(Modifier.height(12.dp))
                    // The status colour follows the active flag passed to the constructor, not
                    // profile.enabled, which drives the switch above.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = state.icon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = if (enabled) colors.accent else colors.textSecondary,
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = state.label,
                            modifier = Modifier.testTag("profile_state_" + profile.id),
                            color = if (enabled) colors.accent else colors.textSecondary,
                            style = LocalGkTypography.current.label.copy(fontWeight = FontWeight.SemiBold),
                        )
                    }
                }
            }

            else -> {
                val ruleKind = primary as RuleKind
                val onToggle = content as (Boolean) -> Unit
                // The 44dp minimum height keeps the row tall enough to tap even when the title is
                // a single short line.
                Row(
                    modifier = Modifier.heightIn(min = 44.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A disabled rule dims its title but keeps it in place, so the row layout
                    // doesn't shift when toggled.
                    Text(
                        text = label as String,
                        modifier = Modifier.weight(1f),
                        color = if (enabled) colors.textPrimary else colors.textDisabled,
                        style = LocalGkTypography.current.body,
                    )
                    val badge = detail as String?
                    if (badge != null) {
                        Spacer(Modifier.width(8.dp))
                        GkBadge(badge, ChipColors(colors.surfaceVariant, colors.outline, colors.textOnVariant))
                    }
                    Spacer(Modifier.width(8.dp))
                    // The toggleable Box makes the full switch-width by 44dp area act as one
                    // switch for taps and accessibility, and it reports through the same onToggle
                    // as the inner GkSwitch.
                    Box(
                        modifier = Modifier
                            .size(GkSizes.switchWidth, 44.dp)
                            .testTag("rule_toggle_" + ruleKind.name.lowercase(Locale.ROOT))
                            .toggleable(value = enabled, role = Role.Switch, onValueChange = onToggle),
                        contentAlignment = Alignment.Center,
                    ) {
                        GkSwitch(enabled, onToggle)
                    }
                }
                // Extra settings appear only while the rule is on. When it is off, the override
                // explanation replaces them.
                if (enabled) {
                    val extraContent = items as (@Composable () -> Unit)?
                    if (extraContent != null) {
                        Spacer(Modifier.height(2.dp))
                        extraContent()
                    }
                } else {
                    Column(
                        modifier = Modifier.testTag("rule_off_" + ruleKind.name.lowercase(Locale.ROOT)),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        val override = subject as ManualOverride
                        // If the override has an until value, it is formatted into one message;
                        // otherwise a general off message is shown.
                        val until = override.until as String?
                        val offText = until?.let { stringResource(2131887238, it) } ?: stringResource(2131887237)
                        Text(
                            text = offText,
                            color = colors.textSecondary,
                            style = LocalGkTypography.current.bodySmall,
                        )
                        // The reason line appears only when the override carries a reason.
                        val reason = override.reason as String?
                        if (reason != null) {
                            Text(
                                text = stringResource(2131887224, reason),
                                color = colors.textSecondary,
                                style = LocalGkTypography.current.caption,
                            )
                        }
                    }
                }
            }
        }
    }
}
