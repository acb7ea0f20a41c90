/*
 * Abstract bag of keyed creation values; subclasses supply lookup, while equality, hashing and
 * text come only from the map.
 */
package viewmodel.creation

abstract class CreationExtras {
    internal val extras = mutableMapOf<androidx.lifecycle.viewmodel.CreationExtras.Key<*>, Any?>()

    abstract operator fun <T> get(key: androidx.lifecycle.viewmodel.CreationExtras.Key<T>): T?

    override fun equals(other: Any?): Boolean {
        // Any two subclasses with equal map contents compare equal, whatever their concrete type.
        if (other !is CreationExtras) return false
        return extras == other.extras
    }

    override fun hashCode(): Int {
        return extras.hashCode()
    }

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
