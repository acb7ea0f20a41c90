/*
 * How a form field shows its input: not judged yet, valid, or in error.
 */
package app.icons

enum class FieldState {
    NEUTRAL,
    VALID,
    ERROR,
}
