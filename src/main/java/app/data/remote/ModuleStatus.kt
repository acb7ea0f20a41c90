/*
 * Availability of a platform module as the backend lists it.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Status of a module in the module list. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.ModuleStatus")
enum class ModuleStatus {
    OK,
    UNAVAILABLE,
    COMING_SOON,
}
