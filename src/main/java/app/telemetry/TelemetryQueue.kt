/*
 * The fourth constructor argument the app's graph hands TelemetryReporter. The reporter keeps its
 * pending events itself and reads nothing from this object.
 */
package app.telemetry

class TelemetryQueue
