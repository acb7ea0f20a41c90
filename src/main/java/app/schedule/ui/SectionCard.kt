/*
 * Lays out a full-screen step page in three stacked regions: a fixed top bar, a scrollable body
 * and a fixed footer. The body takes all the height left between the top bar and the footer, so
 * only the body scrolls and the footer stays on screen. Callers supply the body and footer as
 * ColumnScope lambdas. The step number drives both the top-bar Book and, by default, the step
 * label.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.icons.Book
import app.icons.Components
import app.icons.IconActionButton
import app.ui.theme.Dimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/**
 * The stepLabel default formats a string resource with the step number and a fixed total of 6, so
 * stepNumber 2 gives step 2 of 6. A null stepNumber yields no label unless one is passed
 * explicitly.
 */
@Composable
fun SectionCard(
    stepNumber: Int?,
    title: String,
    info: (() -> Unit)?,
    modifier: Modifier = Modifier,
    // "step X of 6"
    stepLabel: String? = stepNumber?.let { stringResource(R.string.locker_step_of_total, it, 6) },
    description: String? = null,
    footer: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalGkColors.current
    // The background is applied before statusBarsPadding, so its colour also fills the status bar
    // area while the children start below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background, RectangleShape)
            .statusBarsPadding(),
    ) {
        // Top bar: optional info button followed by the step progress
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.TopBarHeight)
                .padding(start = 4.dp, end = Dimens.ScreenPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no info callback, neither the button nor its 8 dp gap is drawn, so Book starts
            // right after the 4 dp start padding.
            if (info != null) {
                IconActionButton(Components.Info, stringResource(R.string.home_title), info)
                Spacer(Modifier.width(8.dp))
            }
            if (stepNumber != null) {
                // weight(1f) gives Book all the width left after the button and its gap.
                Book(stepNumber, 0, Modifier.weight(1f))
            }
        }

        // Scrollable body
        Column(
            modifier = Modifier
                .weight(1f)
                .contentScroll(rememberContentScrollState(), true)
                .padding(horizontal = Dimens.ScreenPadding),
        ) {
            Spacer(Modifier.height(8.dp))

            Row(verticalAlignment = Alignment.Bottom) {
                Column(Modifier.weight(1f)) {
                    // The label and its 8 dp gap appear only together, so a null label leaves the
                    // title at the top of the body.
                    if (stepLabel != null) {
                        Text(
                            text = stepLabel,
                            style = LocalAppTypography.current.label,
                            color = colors.labelText,
                        )
                        Spacer(Modifier.height(8.dp))
                    }

                    Text(
                        text = title,
                        style = LocalAppTypography.current.title,
                        color = colors.primaryText,
                    )
                }
            }

            // The gap comes before the description, so nothing extra is added when the description
            // is absent.
            if (description != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = description,
                    style = LocalAppTypography.current.body,
                    color = colors.secondaryText,
                )
            }

            Spacer(Modifier.height(20.dp))

            content()

            Spacer(Modifier.height(20.dp))
        }

        // Bottom area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.ScreenPadding)
                .padding(top = 8.dp, bottom = 16.dp)
                .navigationBarsPadding(),
        ) {
            // footer runs outside the scrolling column, so it never scrolls away, and
            // navigationBarsPadding keeps it above the system navigation bar.
            footer()
        }
    }
}
