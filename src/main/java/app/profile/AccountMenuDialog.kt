/*
 * The sheet that copies rules into a profile from another one: first what to copy (every category
 * with the platform overrides, or one category), then the profile to copy from.
 */
package app.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.offers.Category
import app.offers.OfferCategories
import app.offers.RuleProfile
import app.rules.RuleChip
import app.schedule.ui.displayName
import app.ui.PaywallSheet
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Scope state is remembered per account.id, so opening the sheet for another profile starts again
 * at null. Scope changes only through the chips, and a tap on a profile hands it to the caller
 * through onPick.
 */
@Composable
fun AccountMenuDialog(
    account: RuleProfile,
    others: List<RuleProfile>,
    onPick: (RuleProfile, Category?) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = LocalGkColors.current
    val type = LocalGkTypography.current
    // null copies every category and the platform overrides.
    var scope by remember(account.id) { mutableStateOf<Category?>(null) }
    PaywallSheet(onDismiss = onDismiss) {
        Text(stringResource(R.string.rules_copy_title, displayName(account)), color = colors.textPrimary, style = type.title)
        Spacer(Modifier.height(12.dp))
        // The chips scroll sideways instead of wrapping, so the row holds any number of
        // categories.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // This chip is selected while scope is null, the state the sheet opens with, and
            // tapping it sets scope back to null.
            RuleChip(stringResource(R.string.rules_copy_all), scope == null, "rules_copy_scope_all") { scope = null }
            // Adds one chip per category, in OfferCategories order. Its test tag uses the
            // lowercased category name, so a category named "Food" would get
            // "rules_copy_scope_food".
            OfferCategories.categories.forEach { category ->
                RuleChip(category.name, scope == category, "rules_copy_scope_${category.name.lowercase()}") { scope = category }
            }
        }
        Spacer(Modifier.height(12.dp))
        // With no other profiles only this notice shows under the chips, because the loop below
        // adds no rows.
        if (others.isEmpty()) {
            Text(stringResource(R.string.rules_copy_none), color = colors.textSecondary, style = type.body)
        }
        // Each row passes the scope chosen when it is tapped. After picking a category chip,
        // tapping profile B calls onPick(B, category); with the all chip it calls onPick(B, null).
        others.forEach { source ->
            Text(
                displayName(source),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPick(source, scope) }
                    .padding(vertical = 14.dp)
                    .testTag("rules_copy_from_${source.id}"),
                color = colors.textPrimary,
                style = type.body,
            )
        }
    }
}
