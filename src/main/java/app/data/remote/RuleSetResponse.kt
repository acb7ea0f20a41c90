/*
 * Holds a rule-set reply with defaults for every property, and keeps lazy serializers for its
 * second and third properties.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

public data class RuleSetResponse(
  public val lastManualProfileId: String? = null,
  public val profiles: List<OnlineRuleset> = listOf(),
  public val zones: List<OnlineRuleZone> = listOf(),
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
      lazy(LazyThreadSafetyMode.PUBLICATION, RouteLambda(29)),
      lazy(LazyThreadSafetyMode.PUBLICATION, ZonesLambda(0)),
      null,
    )

  }
}
