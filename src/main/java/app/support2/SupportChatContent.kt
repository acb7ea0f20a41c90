/*
 * The support chat screen's content: the transcript with its bars (ChatTranscript) and, over it,
 * the sheet that offers where to attach images from while it is open. ChatScreen passes the
 * conversation's platform module as [connection]; its card sits in the assistant's module replies,
 * and its platform is the one the new-ticket sheet offers.
 */
package app.support2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.format.Language
import app.offers.ModuleInfo
import java.time.Instant

@Composable
fun SupportChatContent(
    state: ChatState,
    language: Language,
    actions: SupportScreenActions,
    now: Instant?,
    connection: ModuleInfo?,
    windowWidthDp: Int,
    reduceMotion: Boolean,
) {
    // On wide windows the chat keeps a readable column in the middle.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Box(modifier = if (windowWidthDp > 720) Modifier.widthIn(max = 720.dp) else Modifier) {
            ChatTranscript(
                state = state,
                lang = language,
                actions = actions,
                now = now ?: Instant.now(),
                ticket = connection,
                vehicles = listOfNotNull(connection?.platform),
                reduceMotion = reduceMotion || isReduceMotionEnabled(),
            )
        }
        if (state.captureSheetOpen) {
            CaptureSheet(state.remainingCaptureSlots, actions.onGallery, actions.onCloseCaptureSheet)
        }
    }
}
