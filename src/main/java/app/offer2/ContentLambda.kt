/*
 * Wraps composable content in a layout chosen by an integer case id. Cases 0 and 2 lay it out in a
 * top-aligned, horizontally centered column, and any other id renders it unchanged.
 */
package app.offer2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimens

/**
 * Content wrappers: cases 0 and 2 place [content] in a column with their own modifier,
 * any other case shows it as it is.
 */
@Composable
internal fun ContentLambda(caseId: Int, content: @Composable () -> Unit) {
    when (caseId) {
        // The Dimens.OverlayPadding is applied after statusBarsPadding, so it wraps whatever
        // modifier that call returns.
        0 -> Column(
            modifier = Modifier.statusBarsPadding().padding(Dimens.OverlayPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
        // The column fills the width and gets 20dp of horizontal and bottom padding, and then the
        // whole chain gets navigationBarsPadding.
        2 -> Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
        else -> content()
    }
}
