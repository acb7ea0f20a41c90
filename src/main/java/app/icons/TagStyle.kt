/*
 * The colors of a platform tag: its fill, its border and its text and icon (TagStyle.java is the
 * compiled form of this class, with each Color packed in a long).
 */
package app.icons

import androidx.compose.ui.graphics.Color

data class TagStyle(
    val background: Color,
    val border: Color,
    val text: Color,
)
