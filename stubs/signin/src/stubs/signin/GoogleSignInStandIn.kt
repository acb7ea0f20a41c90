/*
 * Stand-in for Google sign-in (Play services' account picker and Google's ID tokens), which needs
 * a Google account on a real device and Google's servers. Installed as the app's
 * GoogleAccountPicker (SignInHelper.googleAccountPicker), it offers the accounts it was given,
 * lets [pick] choose one as the user would (null: the picker was closed), and hands back an ID
 * token for it signed by [tokens], the issuer whose key the stub backend's /auth/google trusts
 * (StubBackend.googleTokens). Without accounts it answers Unavailable, like a device without
 * Google services.
 */
package stubs.signin

import android.content.Context
import app.auth.AuthOutcome
import app.signin.GoogleAccountPicker
import app.signin.SignInHelper
import stubs.backend.GoogleIdTokens

class GoogleSignInStandIn(
    private val tokens: GoogleIdTokens,
    val accounts: List<GoogleAccount>,
) : GoogleAccountPicker {
    /** The user's choice among the accounts; the first by default. */
    @Volatile
    var pick: (List<GoogleAccount>) -> GoogleAccount? = { it.firstOrNull() }

    /** The accounts picked so far, in order. */
    val picked = mutableListOf<GoogleAccount>()

    override suspend fun pickAccount(context: Context): AuthOutcome {
        if (accounts.isEmpty()) return AuthOutcome.Unavailable
        val account = pick(accounts) ?: return AuthOutcome.Cancelled
        synchronized(picked) { picked += account }
        return AuthOutcome.Authorized(tokens.issue(account.email, account.name, account.emailVerified))
    }

    fun install(): GoogleSignInStandIn = apply { SignInHelper.googleAccountPicker = this }

    fun uninstall() {
        if (SignInHelper.googleAccountPicker === this) SignInHelper.googleAccountPicker = null
    }
}

/** A Google account on the device. */
data class GoogleAccount(val email: String, val name: String? = null, val emailVerified: Boolean = true)
