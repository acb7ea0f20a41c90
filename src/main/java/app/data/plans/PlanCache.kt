/*
 * Where PlanRepository keeps the last fetched plan catalog between runs: read returns null when
 * nothing usable is stored. PlanCatalogCache keeps it in the plans DataStore.
 */
package app.data.plans

interface PlanCache {
  /** The last stored catalog, or null if none is saved or it cannot be read. */
  suspend fun readCachedCatalog(): PlanCatalog?

  /** Stores [catalog], replacing any earlier one. */
  suspend fun writeCachedCatalog(catalog: PlanCatalog)
}
