/*
 * The error reporter the app's graph binds once Sentry is initialized: each reported error goes
 * to capture together with the area it came from.
 */
package app.errors

import app.reporting.ErrorReporter
import app.reporting.ReportCategory

class SentryErrorReporter(
    private val capture: (Throwable, ReportCategory) -> Unit,
) : ErrorReporter {
    override fun report(error: Throwable, category: ReportCategory) = capture(error, category)
}
