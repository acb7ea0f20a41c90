/*
 * The main bottom bar: one item per MainTab with its icon and label, the current tab selected.
 * A tap reports the tapped tab; the caller decides what to do with it.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.LocalGkColors

/**
 * Draws one item per MainTab. Only the item equal to [tab] is selected, and a tap passes the
 * tapped entry to [onClick]. The bar keeps no selection of its own, so it highlights a new tab
 * only when the caller recomposes it with that tab. A null [modifier] falls back to a plain
 * Modifier before the test tag is added.
 */
@Composable
fun MainBottomBar(tab: MainTab, onClick: (MainTab) -> Unit, modifier: Modifier?) {
    val colors = LocalGkColors.current
    // Selected items use brandText on a brandContainer indicator, and unselected ones use
    // textSecondary.
    NavigationBar(
        modifier = (modifier ?: Modifier).testTag("main_bottom_bar"),
        containerColor = colors.surfaceNav,
        contentColor = colors.textSecondary,
    ) {
        // entries follows declaration order, so reordering MainTab reorders the bar. Each item's
        // tag is "tab_" plus the lowercased name, for example "tab_history" for HISTORY.
        MainTab.entries.forEach { item ->
            val label = stringResource(tabLabel(item))
            NavigationBarItem(
                selected = item == tab,
                onClick = { onClick(item) },
                icon = { Icon(tabIcon(item), contentDescription = null) },
                label = { Text(label) },
                modifier = Modifier.testTag("tab_" + item.name.lowercase()),
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = colors.brandText,
                    selectedTextColor = colors.brandText,
                    indicatorColor = colors.brandContainer,
                    unselectedIconColor = colors.textSecondary,
                    unselectedTextColor = colors.textSecondary,
                ),
            )
        }
    }
}

/**
 * The when is exhaustive with no else, so a new MainTab will not compile until it has a label
 * string here.
 */
private fun tabLabel(tab: MainTab): Int = when (tab) {
    MainTab.HOME -> R.string.tab_home
    MainTab.RULES -> R.string.tab_rules
    MainTab.HISTORY -> R.string.tab_history
    MainTab.STATS -> R.string.tab_stats
    MainTab.ACCOUNT -> R.string.tab_account
}

/**
 * This follows the same exhaustive rule as tabLabel. The item's colours are set in MainBottomBar,
 * so these icons need no tint.
 */
private fun tabIcon(tab: MainTab): ImageVector = when (tab) {
    MainTab.HOME -> Icons.Filled.Home
    MainTab.RULES -> Icons.Filled.List
    MainTab.HISTORY -> Icons.Filled.DateRange
    MainTab.STATS -> Icons.Filled.Star
    MainTab.ACCOUNT -> Icons.Filled.AccountCircle
}
