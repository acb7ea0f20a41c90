/*
 * The serializer AppState's zone list and the compiled companion (StatusSerializerHolder) name
 * for ZoneState: the plugin-generated one, shared as a single object.
 */
package app.data

import kotlinx.serialization.KSerializer

object ZoneStateSerializer : KSerializer<ZoneState> by ZoneState.serializer()
