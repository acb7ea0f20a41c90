/*
 * Where the app sends errors it recovers from but wants seen, each with the area it came from.
 * The app's binding is Sentry-backed when a DSN is set and a no-op otherwise.
 */
package app.reporting

interface ErrorReporter {
    fun report(error: Throwable, category: ReportCategory)
}
