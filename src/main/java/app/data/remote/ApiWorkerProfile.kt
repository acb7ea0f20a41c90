/*
 * The kind of work the user does, as the backend stores it on the user record; it has the same
 * constants as app.gk.state.PlatformType, and the two are converted by name.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Worker profile of the user record. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.ApiWorkerProfile")
enum class ApiWorkerProfile {
    DRIVER,
    COURIER,
    BOTH,
}
