/*
 * Thrown when the user cancels the Google account picker. PageLoader catches it and clears the
 * error instead of reporting one.
 */
package app.gk.state

class ManualOverride : Exception("Sign-in cancelled by the user")
