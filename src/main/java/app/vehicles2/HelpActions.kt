/*
 * The callbacks of the help screen (FaqPane): back, the two cards (chat with support, report a
 * misread offer), the search query, opening or closing one question, retrying a failed load, and
 * contacting support about one question. The route builds it from navigation actions and
 * HelpViewModel's methods.
 */
package app.vehicles2

class HelpActions(
    val onBack: () -> Unit,
    val onChat: () -> Unit,
    val onReport: () -> Unit,
    val onQueryChange: (String) -> Unit,
    val onToggle: (String) -> Unit,
    val onRetry: () -> Unit,
    val onContact: (String) -> Unit,
)
