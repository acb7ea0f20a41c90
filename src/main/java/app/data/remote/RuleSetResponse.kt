/*
 * Holds a rule-set reply with defaults for every property, and keeps lazy serializers for its
 * second and third properties.
 */
package app.data.remote

import app.data.ProfileState
import app.data.ProfileStateSerializer
import app.data.ZoneState
import app.data.ZoneStateSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
public data class RuleSetResponse(
  public val lastManualProfileId: String? = null,
  public val profiles: List<ProfileState> = listOf(),
  public val zones: List<ZoneState> = listOf(),
  public val version: Long = 0L,
) {
  /**
   * PUBLICATION mode lets concurrent first accesses each run the initializer, but every reader
   * sees the first value stored. A null slot means that index has no lazy serializer.
   */
  public companion object {
      // Lazily created serializers for the list properties, indexed by element position.
      public val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
      null,
      lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileStateSerializer) },
      lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ZoneStateSerializer) },
      null,
    )

  }
}
