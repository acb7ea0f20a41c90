package viewmodel.creation

import kotlin.reflect.KClass

/**
 * Holds the information needed to construct a new ViewModel instance.
 *
 * @property [clazz] the `KClass` of the ViewModel to create
 * @property [initializer] a lambda that takes [CreationExtras] and returns the new instance.
 */
class ViewModelInitializer<T : Any>(
    val clazz: KClass<T>,
    val initializer: (CreationExtras) -> T
)
