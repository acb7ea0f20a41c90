/*
 * The two looks of a Components.Button: NEUTRAL, an outlined button on the surface, and INVERSE,
 * filled with the text colour, which marks the selected one of a row of choices.
 */
package app.icons

enum class ColorTheme {
    NEUTRAL,
    INVERSE,
}
