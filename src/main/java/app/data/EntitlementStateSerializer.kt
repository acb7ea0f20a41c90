/*
 * The serializer of EntitlementState under the name AppStateSerializer and the compiled companion
 * (TripSerializerHolder) use for it: the plugin-generated one, shared as a single object.
 */
package app.data

import kotlinx.serialization.KSerializer

object EntitlementStateSerializer : KSerializer<EntitlementState> by EntitlementState.serializer()
