/*
 * The sign-in helper the email screen creates once and hands to the view model's password reset
 * and Google sign-in. For Google it asks the installed account picker for an ID token of the
 * account the user picks. The Play services sign-in library is not part of this build, so no
 * picker is installed by default and Google sign-in answers Unavailable; a stand-in (stubs/signin)
 * installs one through [googleAccountPicker].
 */
package app.signin

import android.content.Context
import app.auth.AuthOutcome

class SignInHelper {
    /** Asks the installed picker for an account; Unavailable without one. */
    suspend fun requestGoogleAccount(context: Context): AuthOutcome =
        googleAccountPicker?.pickAccount(context) ?: AuthOutcome.Unavailable

    companion object {
        /** The Google account picker in use, or null when no Google sign-in service is available. */
        @JvmStatic
        @Volatile
        var googleAccountPicker: GoogleAccountPicker? = null
    }
}

/** Shows the Google accounts of the device and gives an ID token for the one picked. */
fun interface GoogleAccountPicker {
    suspend fun pickAccount(context: Context): AuthOutcome
}
