/*
 * Holds a module's version, its JSON spec and an optional keyId.
 */
package app.modules

import kotlinx.serialization.json.JsonObject

data class AcceptedModule(
    val version: String,
    val spec: JsonObject,
    val keyId: String?
)
