/*
 * Notices the view model sends once to the screen: a password-reset mail went out, the session
 * expired and the user was signed out, or a web payment was confirmed.
 */
package app.gk.state

enum class AnalyticsEvent : GkEvent {
    PASSWORD_RESET_SENT,
    SESSION_EXPIRED,
    PAYMENT_CONFIRMED,
}
