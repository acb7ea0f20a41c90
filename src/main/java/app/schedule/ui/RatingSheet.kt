/*
 * Draws a bottom rating sheet over a dimmed full-screen backdrop, with a title, an optional
 * description, a prompt, a row of star cells, a send button and an optional reopen action. It
 * holds no state of its own: the caller owns the current star count and the submitting flag, and
 * is called back through onRate, onSend, onReopen and onDismiss. Tapping a cell reports its
 * 1-based index through onRate, and the sheet shows the new selection only after the caller passes
 * the updated stars value back in.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import app.R
import app.support2.AppButton
import app.support2.SupportDimens
import app.support2.SupportIcons
import app.support2.primary
import app.support2.primaryContainer
import app.support2.scrim
import app.support2.surfaceVariant
import app.support2.textHint
import app.ui.theme.LocalGkColors as LocalAppColors
import app.ui.theme.LocalGkTypography as LocalAppTypography

@Composable
fun RatingSheet(
    title: String,
    description: String?,
    stars: Int,
    onRate: (Int) -> Unit,
    onSend: () -> Unit,
    onReopen: () -> Unit,
    onDismiss: () -> Unit,
    submitting: Boolean,
    prompt: String? = null,
    reopenTitle: String? = null,
    reopenMessage: String? = null,
    showReopen: Boolean = true
) {
    val colors = LocalAppColors.current
    // Sets both the number of cells drawn and the total passed to each star's content description.
    val maxStars = 5

    // Emitted before the backdrop Box and given the same onDismiss callback the backdrop uses.
    BackHandler(true, onBack = onDismiss)

    // Dimmed backdrop; tapping outside the sheet dismisses it
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.scrim.copy(alpha = 0.7f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        val sheetShape = RoundedCornerShape(topStart = SupportDimens.sheet, topEnd = SupportDimens.sheet)
        // Clip comes before background and border so both follow the rounded top corners, and
        // navigationBarsPadding comes after the empty clickable so taps on the inset area are
        // swallowed too rather than dismissing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(sheetShape)
                .background(colors.surface)
                .border(1.dp, colors.outline, sheetShape)
                // Swallows taps so they don't reach the backdrop
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
                .testTag("rating_sheet")
                .navigationBarsPadding()
                .padding(horizontal = 24.dp)
                .padding(top = 12.dp, bottom = 16.dp)
        ) {
            /* Drag handle */
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // A purely visual handle; it has no drag handling and only sits centred at the top
                // of the sheet.
                Box(
                    modifier = Modifier
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(SupportDimens.cornerSmall))
                        .background(colors.divider)
                )
            }

            Spacer(Modifier.height(20.dp))
            Text(
                text = title,
                color = colors.textPrimary,
                style = LocalAppTypography.current.title
            )

            // A null or blank description drops both its spacer and its text, so the gap below the
            // title stays 20.dp rather than 28.dp.
            if (!description.isNullOrBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = description,
                    color = colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalAppTypography.current.body
                )
            }

            Spacer(Modifier.height(20.dp))
            // A caller-supplied prompt replaces the default string resource; only null falls back,
            // so an empty prompt still shows as empty text.
            Text(
                text = prompt ?: stringResource(R.string.rating_prompt),
                color = colors.textSecondary,
                style = LocalAppTypography.current.label
            )
            Spacer(Modifier.height(14.dp))

            /* Stars */
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each cell takes an equal weight of the row, so the five cells share the sheet
                // width whatever its size.
                for (i in 1..maxStars) {
                    // Only the cell equal to stars gets the container background, primary border
                    // and selected semantics. For example, stars = 3 highlights cell 3 alone, and
                    // stars = 0 highlights none.
                    val filled = i == stars
                    val cellShape = RoundedCornerShape(SupportDimens.cornerMedium)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(64.dp)
                            .clip(cellShape)
                            .background(if (filled) colors.primaryContainer else colors.surfaceVariant)
                            .border(1.dp, if (filled) colors.primary else colors.surfaceVariant, cellShape)
                            .clickable(role = Role.Button) { onRate(i) }
                            .semantics { selected = filled }
                            .testTag("rating_star_$i"),
                        contentAlignment = Alignment.Center
                    ) {
                        // The tint uses a different test from the background: every star up to and
                        // including stars is primary. With stars = 3, icons 1 to 3 are primary and
                        // icons 4 and 5 are tertiary.
                        Icon(
                            imageVector = SupportIcons.Star,
                            contentDescription = stringResource(R.string.rating_star_description, i, maxStars),
                            tint = if (i > stars) colors.textTertiary else colors.primary,
                            modifier = Modifier.size(26.dp)
                        )
                    }
                }
            }

            // Send is enabled only once a star is chosen and no submission is running, so a second
            // tap cannot start another send while submitting is true.
            Spacer(Modifier.height(18.dp))

            /* Send */
            AppButton(
                text = stringResource(R.string.rating_send),
                onClick = onSend,
                modifier = Modifier.testTag("rating_send"),
                enabled = stars > 0 && !submitting
            )

            // The clickable row keeps at least 48.dp of height as a touch target, and is clipped
            // before clickable so its press feedback has rounded corners.
            if (showReopen) {
                Spacer(Modifier.height(6.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .clip(RoundedCornerShape(SupportDimens.cornerSmall))
                        .clickable(onClick = onReopen)
                        .testTag("rating_reopen")
                        .padding(vertical = 6.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null reopenTitle falls back to the default string, while a null
                    // reopenMessage omits the second line entirely.
                    Text(
                        text = reopenTitle ?: stringResource(R.string.rating_reopen),
                        color = colors.textTertiary,
                        style = LocalAppTypography.current.button
                    )
                    if (reopenMessage != null) {
                        Text(
                            text = reopenMessage,
                            color = colors.textHint,
                            style = LocalAppTypography.current.caption
                        )
                    }
                }
            }
        }
    }
}
