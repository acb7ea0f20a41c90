/*
 * Builds the language picker screen: drawLanguageScreen wraps a GkScreen titled from a string
 * resource and hands the option list the theme colors, system language, current preference and
 * selection callback. Each option row, drawLanguageItem, is a full-width selectable row with title
 * and description stacked on the start side and drawSelectedIndicator at the end. Colors and
 * typography are read from composition locals, so every piece follows the active theme.
 * getLanguageNameRes maps a Language to its display-name resource by enum position.
 */
package app.vehicles2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.LanguagePreference
import app.format.Language
import app.icons.GkScreen
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Language picker composables.
 */
val DEFAULT_FLAGS = 0

val ITEM_PADDING = 20.sp

/** Radio-style indicator: a ring, filled in the middle when [selected]. */
@Composable
fun drawSelectedIndicator(selected: Boolean) {
    // Ring and dot both take their colors from the theme local, so the selected ring and its inner
    // dot always share the primary color.
    val colors = LocalGkColors.current
    // The 24dp ring centers its content, which is what places the 12dp dot in the middle and
    // leaves a 6dp gap on each side.
    Box(
        modifier = Modifier
            .size(24.dp)
            .border(
                width = 2.dp,
                color = if (selected) {
                    colors.primary
                } else {
                    colors.onSurfaceMuted
                },
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            // Clipping before the background limits the fill to a circle; in the other order the
            // 12dp box would paint as a square.
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(colors.primary),
            )
        }
    }
}

@Composable
fun drawLanguageItem(
    title: String,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val colors = LocalGkColors.current
    // Read once here so the title's text direction inside the column matches the screen layout
    // direction.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Making the whole row selectable with the radio-button role turns every part of the row into
    // the click target and reports the selected state to accessibility services; the 64dp minimum
    // height keeps that target tall even for one-line text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .selectable(
                selected = selected,
                enabled = true,
                role = Role.RadioButton,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all width the indicator leaves, so the indicator stays
        // pinned to the end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // The title follows the layout direction explicitly.
            val textDirection = if (isRtl) TextDirection.Rtl else TextDirection.Ltr
            Text(
                text = title,
                color = colors.onSurface,
                style = LocalGkTypography.current.itemTitle.copy(textDirection = textDirection),
            )
            // The description keeps its style's own text direction; only the title is forced.
            Text(
                text = description,
                color = colors.onSurfaceVariant,
                style = LocalGkTypography.current.itemSubtitle,
            )
        }

        // Placed last, the indicator sits at the end edge, which a Row mirrors to the left side in
        // right-to-left layouts.
        drawSelectedIndicator(selected)
    }
}

@Composable
fun drawLanguageScreen(
    selected: LanguagePreference,
    systemLang: Language,
    onSelect: (LanguagePreference) -> Unit,
    onBack: () -> Unit,
) {
    val colors = LocalGkColors.current

    GkScreen(
        title = stringResource(2131886570),
        onBack = onBack,
    ) {
        // This screen holds no state of its own, so a row shows as chosen only after the caller
        // updates selected in response to onSelect.
        LanguageOptionList(colors, systemLang, selected, onSelect)
    }
}

/** String resource naming [lang], chosen by the enum's declaration order. */
fun getLanguageNameRes(lang: Language): Int = when (lang.ordinal) {
    // Mapping depends on declaration order, so reordering Language changes which name each entry
    // shows; an ordinal above 4 throws.
    0 -> 2131886564
    1 -> 2131886562
    2 -> 2131886563
    3 -> 2131886561
    4 -> 2131886565
    else -> throw NoWhenBranchMatchedException()
}
