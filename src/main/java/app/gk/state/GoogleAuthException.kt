/*
 * Google sign-in was declined or is unavailable on this device; AuthErrorMapper reports it as
 * GOOGLE_FAILED.
 */
package app.gk.state

class GoogleAuthException : Exception("Google sign-in failed")
