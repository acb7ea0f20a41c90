/*
 * Thrown when a module description can't be turned into a ModuleSpec.
 */
package app.extract

class ModuleSpecException(message: String?, cause: Throwable? = null) : Exception(message, cause)
