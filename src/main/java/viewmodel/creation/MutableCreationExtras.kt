/*
 * Concrete extras that start from a copy of another instance's entries; lookups cast each stored
 * value to the key's type.
 */
package viewmodel.creation

class MutableCreationExtras : CreationExtras {
    constructor(initialExtras: CreationExtras = EmptyCreationExtras) : super() {
        extras.putAll(initialExtras.extras)
    }

    override operator fun <T> get(key: CreationKey<T>): T? =
        @Suppress("UNCHECKED_CAST")
        extras[key] as? T
}
