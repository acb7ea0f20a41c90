/*
 * The body of the one-offer example of "improve reading accuracy" (PromptScreen): the sample lines
 * of an offer screen with what the reader picks out highlighted (showPrivacyDialog, whose close
 * icon goes back), and below them the consent card, whose switch reports the flipped value.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.consent.ui2.OutlineButton
import app.consent.ui2.showPrivacyDialog
import app.ui.theme.LocalGkColors

@Composable
internal fun ToggleSetting(enabled: Boolean, onToggle: (Boolean) -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(LocalGkColors.current.background)) {
        Box(Modifier.weight(1f)) { showPrivacyDialog(onClose = onBack) }
        Box(Modifier.navigationBarsPadding().padding(16.dp)) { OutlineButton(enabled, onToggle) }
    }
}
