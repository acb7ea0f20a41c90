/*
 * The kinds of telemetry event TelemetryReporter.track accepts, sent by name; a batched kind waits
 * in the queue for a full batch, the others are sent at once. The tree names no kind (track has no
 * caller yet), so none is listed.
 */
package app.telemetry

enum class EventKind(val batched: Boolean)
