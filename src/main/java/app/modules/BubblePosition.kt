/*
 * The store ModuleRepository keeps its module list in between runs (the app's is
 * CachedModuleStore): read gives the stored entries, save replaces them all.
 */
package app.modules

interface BubblePosition {
    suspend fun read(): List<CachedModule>

    suspend fun save(modules: List<CachedModule>)
}
