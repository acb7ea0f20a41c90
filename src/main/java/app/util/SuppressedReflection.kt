/*
 * Looks up Throwable's addSuppressed and getSuppressed once by reflection, so callers can use them
 * where the runtime has them and must check each field for null first.
 */
package app.util

import java.lang.reflect.Method

/**
 * Reflective lookups of [Throwable.addSuppressed] and getSuppressed, done once at class init.
 * A method the runtime lacks leaves its field null.
 */
object SuppressedReflection {
  @JvmField
  val addSuppressedMethod: Method?

  @JvmField
  val getSuppressedMethod: Method?

  init {
    val methods = Throwable::class.java.methods
    addSuppressedMethod = methods
      .firstOrNull {
        // Requiring a single Throwable parameter excludes any other method of that name.
        it.name == "addSuppressed"
          && it.parameterTypes.size == 1
          && it.parameterTypes[0] == Throwable::class.java
      }
    getSuppressedMethod = methods
      .firstOrNull { it.name == "getSuppressed" }
  }
}
