/*
 * The app theme the user picked: follow the system, or always dark, or always light. Stored in
 * AppState as themeMode; the settings screen names each mode by ordinal and the toggle action
 * steps through the entries in this order.
 */
package app.ui.theme

enum class ProfileMode {
    SYSTEM,
    DARK,
    LIGHT,
}
