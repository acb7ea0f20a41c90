/*
 * Holds an icon together with the text shown beside it.
 */
package app.rules

import androidx.compose.ui.graphics.vector.ImageVector

data class CardState(
    val icon: ImageVector,
    val text: String,
)
