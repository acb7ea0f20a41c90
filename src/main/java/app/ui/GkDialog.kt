/*
 * A plain dialog in the app's colors: a rounded surface holding the caller's content, closed by a
 * tap outside or the back key through onDismiss.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.theme.GkPalettes

@Composable
fun GkDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = GkPalettes.typefaces.current.surface) {
            Box(modifier = Modifier.padding(20.dp)) { content() }
        }
    }
}
