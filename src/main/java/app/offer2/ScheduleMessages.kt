/*
 * What travels through the schedule loop's channel besides the raw source events: a new app state
 * (StateMessage, so the loop tells it apart) and the loop's own wake-up (Tick, sent by
 * noticeDelayJob at the next boundary).
 */
package app.offer2

import app.data.AppState

internal data class StateMessage(val state: AppState)

internal object Tick
