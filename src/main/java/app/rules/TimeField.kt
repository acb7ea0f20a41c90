/*
 * Which time of a schedule window is edited: its start or its end.
 */
package app.rules

enum class TimeField {
    START,
    END,
}
