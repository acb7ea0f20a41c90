/*
 * A one-time message from GkViewModel to the screen showing it: either an analytics-style notice
 * (AnalyticsEvent) or a failure reason (AuthErrorReason). Sent through GkViewModel.events.
 */
package app.gk.state

sealed interface GkEvent
