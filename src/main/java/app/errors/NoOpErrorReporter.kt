/*
 * The error reporter the app's graph binds when Sentry stays off (no DSN, or under Robolectric):
 * reported errors are dropped by design, so callers report the same way either way.
 */
package app.errors

import app.reporting.ErrorReporter
import app.reporting.ReportCategory

object NoOpErrorReporter : ErrorReporter {
    override fun report(error: Throwable, category: ReportCategory) = Unit
}
