/*
 * Holds an icon together with the text shown beside it.
 */
package app.rules

import app.icons.ComposeIcon

data class CardState(
    val icon: ComposeIcon,
    val text: String,
)
