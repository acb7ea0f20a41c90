/*
 * Sampling settings handed to the Sentry options callback: the traces sample rate, null when the
 * build sets none (performance tracing then stays off).
 */
package app.errors

data class SentrySampling(
    val tracesSampleRate: Double?,
)
