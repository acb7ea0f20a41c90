/*
 * Lays out the settings column top to bottom from state the caller owns: a title row with an
 * option picker, six editable text fields two per row, a heading with a chip, the rule editor, a
 * summary panel and, when the rule has a value, a highlighted value panel. Edits go straight back
 * into the passed MutableStates. tabState and selectedFieldState are plain indexes that this code
 * only writes; how they map to the shown option or field is up to the caller.
 */
package app.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.AppIcons
import app.components.Chip
import app.components.OptionIcon
import app.components.Panel
import app.components.RuleEditor
import app.components.RuleSummary
import app.components.RuleValue
import app.data.Rule
import app.data.RuleOption
import app.data.RuleRepository
import app.data.RuleSection
import app.domain.RuleMode
import app.entries.RuleEntry
import app.theme.AppColors
import app.theme.Dimens
import app.theme.LocalTypography
import app.widgets.LabeledField
import app.widgets.categoryTitle

/**
 * Settings content: the entry's title with an option picker, the six text fields in rows of two,
 * the rule editor and the rule's panels.
 */
@Composable
fun ColumnScope.SettingsScreen(
    nameState: MutableState<String>,
    emailState: MutableState<String>,
    phoneState: MutableState<String>,
    addressState: MutableState<String>,
    cityState: MutableState<String>,
    zipState: MutableState<String>,
    repository: RuleRepository,
    rule: Rule,
    mode: RuleMode,
    entry: RuleEntry,
    colors: AppColors,
    tabState: MutableIntState,
    items: List<RuleOption>,
    selectedItem: RuleOption,
    selectedFieldState: MutableIntState,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = categoryTitle(entry.category),
            modifier = Modifier.weight(1f),
            color = colors.content,
            style = LocalTypography.current.title,
        )
        // Clicking the picker only advances tabState. The label and icon come from selectedItem,
        // which the caller passes in separately.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(Dimens.cornerSmall))
                .background(colors.surface)
                .border(1.dp, colors.outline, RoundedCornerShape(Dimens.cornerSmall))
                .clickable {
                    // Steps to the next option.
                    if (items.isNotEmpty()) {
                        // The index wraps: with 3 items, a tabState of 2 becomes 0. An empty list
                        // leaves it unchanged and avoids a modulo by zero.
                        tabState.intValue = (tabState.intValue + 1) % items.size
                    }
                }
                .padding(start = 6.dp, top = 6.dp, end = 10.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OptionIcon(selectedItem, 24)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = selectedItem.label,
                color = colors.onSurface,
                style = LocalTypography.current.body,
            )
            Icon(
                imageVector = AppIcons.expand,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.content,
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))

    // Each triple holds a label, the value read during composition and a setter that writes back
    // to its state. Reading every value here makes the screen recompose when any field changes.
    // List order fixes the indexes: name 0, email 1, phone 2, address 3, city 4, zip 5.
    val fields = listOf(
        Triple(stringResource(2131887299), nameState.value, { value: String -> nameState.value = value }),
        Triple(stringResource(2131887298), emailState.value, { value: String -> emailState.value = value }),
        Triple(stringResource(2131887304), phoneState.value, { value: String -> phoneState.value = value }),
        Triple(stringResource(2131887295), addressState.value, { value: String -> addressState.value = value }),
        Triple(stringResource(2131887301), cityState.value, { value: String -> cityState.value = value }),
        Triple(stringResource(2131887302), zipState.value, { value: String -> zipState.value = value }),
    )

    // Two fields per row; each field has an index that marks it as selected.
    fields.chunked(2).forEachIndexed { rowIndex, rowFields ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            rowFields.forEachIndexed { columnIndex, (label, value, onValueChange) ->
                val index = rowIndex * 2 + columnIndex
                LabeledField(
                    label,
                    value,
                    onValueChange,
                    selectedFieldState.intValue == index,
                    { selectedFieldState.intValue = index },
                    Modifier.weight(1f),
                )
            }
        }
        // This gap also follows the last row, so together with the next spacer the heading sits 18
        // dp below the fields.
        Spacer(modifier = Modifier.height(8.dp))
    }

    Spacer(modifier = Modifier.height(10.dp))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(2131887300),
            modifier = Modifier.weight(1f),
            color = colors.content,
            style = LocalTypography.current.subtitle,
        )
        Chip(stringResource(2131887296), size = 28)
    }

    Spacer(modifier = Modifier.height(10.dp))

    // The editor is always opened expanded and scoped to the SETTINGS section of the rule.
    RuleEditor(repository, rule, RuleSection.SETTINGS, mode, expanded = true)

    Spacer(modifier = Modifier.height(12.dp))

    Panel(cornerRadius = Dimens.cornerLarge) {
        RuleSummary(rule, colors, mode)
    }

    // The spacer sits inside let, so when rule.value is null neither the panel nor its gap is
    // drawn.
    rule.value?.let { value ->
        Spacer(modifier = Modifier.height(12.dp))
        Panel(
            cornerRadius = Dimens.cornerLarge,
            color = colors.highlight,
            borderColor = colors.highlightBorder,
        ) {
            RuleValue(colors, value, mode)
        }
    }
}
