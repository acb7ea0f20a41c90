/*
 * Posts the notifications of support replies (the push handler's notifier). It holds the app
 * context it posts with and the store of the ticket the user has open, whose replies need no
 * notification.
 */
package app.offer2

import android.content.Context
import app.push.LastNotifiedStore

class TicketNotifier(
    val context: Context,
    val lastNotified: LastNotifiedStore,
)
