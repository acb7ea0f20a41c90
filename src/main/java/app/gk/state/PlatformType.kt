/*
 * The kind of work the user does: driving passengers, delivering as a courier, or both. It is the
 * worker profile kept in AppState and Account; the backend's ApiWorkerProfile carries the same
 * constants, and the two are converted by name.
 */
package app.gk.state

enum class PlatformType {
    DRIVER,
    COURIER,
    BOTH,
}
