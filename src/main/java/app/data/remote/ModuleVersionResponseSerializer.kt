/*
 * The serializer of ModuleVersionResponse that ModuleVersionResponseCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object ModuleVersionResponseSerializer : KSerializer<ModuleVersionResponse> by ModuleVersionResponse.serializer()
