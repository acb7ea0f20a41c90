package app.data.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The current build of a platform's module. */
@Serializable
data class ModuleVersionResponse(
    val platform: String,
    val version: String,
    val minAppVersion: String,
    val spec: JsonObject,
    val specJson: String? = null,
    val signature: String? = null,
    val keyId: String? = null,
)
