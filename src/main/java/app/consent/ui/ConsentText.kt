/*
 * The text element of the consent and settings sheets: a Text with the caller's style and color.
 */
package app.consent.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun ConsentText(text: String, modifier: Modifier = Modifier, style: TextStyle, color: Color) {
    Text(text = text, modifier = modifier, style = style, color = color)
}
