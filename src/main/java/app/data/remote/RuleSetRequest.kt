/*
 * Holds a rule set: an optional profile id, a list of WorkerProfile, zone strings and an optional
 * base version. RuleSetRequestSerializer reads the list serializers from the companion and builds
 * instances through the internal constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.data.ProfileState
import app.data.ProfileStateSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlin.LazyThreadSafetyMode

@Serializable(with = RuleSetRequestSerializer::class)
data class RuleSetRequest(
    val lastManualProfileId: String?,
    val profiles: List<ProfileState>,
    val zones: List<String>,
    val baseVersion: Long?,
) {
    // Used by RuleSetRequestSerializer; all four fields must have been read.
    @OptIn(InternalSerializationApi::class)
    internal constructor(
        seen: Int,
        lastManualProfileId: String?,
        profiles: List<ProfileState>?,
        zones: List<String>?,
        baseVersion: Long?,
    ) : this(
        lastManualProfileId.also {
            // The check sits inside also, so it runs while the first argument is evaluated, before
            // profiles!! and zones!!. A missing element is reported through the descriptor, not as
            // a NullPointerException. Example: seen = 11 lacks bit 4 (zones) and throws.
            if (15 != (seen and 15)) {
                throwMissingFieldException(seen, 15, RuleSetRequestSerializer.descriptor)
            }
        },
        profiles!!,
        zones!!,
        baseVersion,
    )

    companion object {
        // Slots 0 and 3 are null because those elements use fixed serializers. PUBLICATION mode
        // may let concurrent first reads each build a serializer, but only one is kept.
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> =
            arrayOf(
                null,
                kotlin.lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileStateSerializer) },
                kotlin.lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(StringSerializer) },
                null,
            )
    }

    fun withoutBaseVersion(): RuleSetRequest = copy(baseVersion = null)
}
