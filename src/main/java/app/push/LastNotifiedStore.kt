/*
 * The support ticket the user has open right now, by number (null when none): the ticket screen
 * sets it while it shows a ticket and clears it when it leaves, so a reply to that ticket needs no
 * notification. Kept in memory only, one per app.
 */
package app.push

import kotlinx.coroutines.flow.MutableStateFlow

class LastNotifiedStore {
    val store = MutableStateFlow<Long?>(null)
}
