/*
 * Holds one module's cached state and hands out its serializer. childSerializers lists, by
 * descriptor element index, the lazily built enum serializers that CachedModuleSerializer reads at
 * indexes 0 and 2.
 */
// The library's enum serializer factory is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.modules

import app.offers.Availability
import app.offers.Platform
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.json.JsonObject
import kotlin.LazyThreadSafetyMode.PUBLICATION

data class CachedModule(
    val platform: Platform,
    val version: String?,
    val health: Availability,
    val spec: JsonObject? = null,
    val keyId: String? = null,
    val beta: Boolean = false,
    val autoAvailable: Boolean = true,
    val autoNote: String? = null,
) {
    companion object {
        fun serializer(): KSerializer<CachedModule> = CachedModuleSerializer

        // Serializers of the enum fields, by element index; the other entries are null.
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(PUBLICATION) { createSimpleEnumSerializer("app.offers.Platform", Platform.entries.toTypedArray()) },
            null, // String?
            lazy(PUBLICATION) { createSimpleEnumSerializer("app.offers.Availability", Availability.entries.toTypedArray()) },
            null, // JsonObject?
            null, // String?
            null, null, null, // Boolean, Boolean, String?
        )
    }
}
