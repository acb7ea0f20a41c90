/*
 * The area of the app an error reported through ErrorReporter came from.
 */
package app.reporting

enum class ReportCategory {
    MODULES,
}
