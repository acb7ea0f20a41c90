/*
 * The card, the screen scaffold and the activity lookup the paywall screens (app/ui/PaywallScreens.kt)
 * build on: a rounded card that may be selectable, a screen with a back header, a scrolling body and
 * an optional footer call to action, and the Activity behind a Compose context.
 */
package app.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.components.GkScaffold
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors

/** A rounded card; with [onClick] the whole card is one button. A null [borderColor] draws no border. */
@Composable
fun GkCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = GkDimens.cardRadius,
    containerColor: Color = LocalGkColors.current.surface,
    borderColor: Color? = LocalGkColors.current.lineSoft,
    borderWidth: Dp = 1.dp,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)
    val border = borderColor?.let { BorderStroke(borderWidth, it) }
    val body: @Composable () -> Unit = { Column(Modifier.padding(contentPadding), content = content) }
    if (onClick != null) {
        Surface(onClick, modifier.fillMaxWidth(), shape = shape, color = containerColor, border = border, content = body)
    } else {
        Surface(modifier.fillMaxWidth(), shape = shape, color = containerColor, border = border, content = body)
    }
}

/**
 * A screen with a back header titled [header] (and [headerAction] at its end), a scrolling body with
 * [contentPadding] around it, and [footerCta] pinned under the body.
 */
@Composable
fun ScaffoldWithHeader(
    header: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: Dp = 20.dp,
    headerAction: @Composable () -> Unit = {},
    footerCta: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    GkScaffold(modifier = modifier, title = header, onBack = onBack, actions = { headerAction() }) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(contentPadding),
                content = content,
            )
        }
        if (footerCta != null) {
            Box(
                Modifier.fillMaxWidth().background(LocalGkColors.current.background).navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            ) { footerCta() }
        }
    }
}

/** The Activity this context belongs to, unwrapping ContextWrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
