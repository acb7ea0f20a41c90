/*
 * Whether the offer-reading service is switched off, running, or paused for a while. Stored in
 * AppState as serviceState.
 */
package app.gk.state

enum class ServiceMode {
    OFF,
    ON,
    PAUSED,
}
