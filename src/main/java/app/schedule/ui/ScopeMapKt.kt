/*
 * Keeps a multimap from keys to scopes in one scatter map, storing a bare value for a single scope
 * and switching to a set once there are more. Adding, removing one scope and removing a scope
 * everywhere all keep keys with no scopes out of the map.
 */
package app.schedule.ui

import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet

internal fun newScopeMap(): MutableScatterMap<Any, Any> = MutableScatterMap()

// A key maps to a single scope or to a MutableScatterSet once it has several.
@Suppress("UNCHECKED_CAST")
internal fun MutableScatterMap<Any, Any>.addScope(key: Any, value: Any) {
    compute(key) { _, old ->
        if (old == null) {
            value
        } else if (old is MutableScatterSet<*>) {
            (old as MutableScatterSet<Any>).apply { add(value) }
        } else if (old !== value) {
            MutableScatterSet<Any>().apply { add(old); add(value) }
        } else {
            old
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun MutableScatterMap<Any, Any>.removeScope(key: Any, value: Any): Boolean {
    val v: Any = this[key] ?: return false
    if (v is MutableScatterSet<*>) {
        // A key whose set becomes empty is removed, so later lookups return null instead of an
        // empty set.
        return (v as MutableScatterSet<Any>).remove(value).also { if (it && v.isEmpty()) remove(key) }
    }
    return (if (v == value) { remove(key); true } else false)
}

// Removes the scope from every key and drops keys that are left without scopes.
@Suppress("UNCHECKED_CAST")
internal fun MutableScatterMap<Any, Any>.removeFromAll(value: Any) {
    removeIf { _, v ->
        val shouldRemove: Boolean
        if (v is MutableScatterSet<*>) {
            (v as MutableScatterSet<Any>).remove(value)
            shouldRemove = v.isEmpty()
        } else {
            shouldRemove = v === value
        }
        shouldRemove
    }
}
