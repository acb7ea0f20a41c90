/*
 * The capture source's error side: the app context captures are read with, the shared capture
 * settings, and the error reporter a capture that cannot be read is reported to.
 */
package app.core

import android.content.Context
import app.offer2.LiveConfig
import app.reporting.ErrorReporter

class ErrorHolder(
    val context: Context,
    val config: LiveConfig,
    val reporter: ErrorReporter,
)
