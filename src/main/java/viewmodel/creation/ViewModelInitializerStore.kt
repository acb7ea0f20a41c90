/*
 * Keeps one map, keyed by Any, with two kinds of entries: KClass keys mapped to
 * ViewModelInitializer values that build an InitializerFactory, and WorkSpecKey keys mapped to
 * WorkToken values that are created, taken and removed by id. The constructor mode only sets
 * iteration order, which fixes the order of initializers in the factory and of tokens returned.
 */
package viewmodel.creation

import factory.InitializerFactory
import kotlin.reflect.KClass
import workspec.WorkSpecKey
import worktoken.WorkToken

class ViewModelInitializerStore(mode: Int) {
    // Mode 1 keeps the entries in access order.
    private val initializers: LinkedHashMap<Any, Any> = when (mode) {
        // In access order, each getOrPut hit moves that entry to the end of iteration.
        1 -> LinkedHashMap(0, 0.75f, true)
        2 -> LinkedHashMap()
        else -> LinkedHashMap()
    }

    fun <T : Any> add(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // A duplicate class throws IllegalArgumentException rather than replacing the earlier
        // initializer.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: " +
                "${clazz.qualifiedName}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    fun build(): InitializerFactory =
        InitializerFactory(*initializers.values.filterIsInstance<ViewModelInitializer<*>>().toTypedArray())

    fun takeByWorkSpecId(workSpecId: String): List<Any> {
        val matching =
            initializers.filterKeys { key -> (key as? WorkSpecKey)?.workSpecId == workSpecId }
        // Matches are collected first, so the map is not changed while it is being filtered.
        initializers.keys.removeAll(matching.keys)
        return matching.values.toList()
    }

    fun remove(id: WorkSpecKey): WorkToken? =
        initializers.remove(id) as WorkToken?

    fun getOrCreate(id: WorkSpecKey): WorkToken =
        initializers.getOrPut(id) { WorkToken(id) } as WorkToken
}
