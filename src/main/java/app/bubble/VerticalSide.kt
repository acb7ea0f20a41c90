/*
 * The screen edge, top or bottom, the bubble window's y offset is measured from; the nearer one
 * is picked so the panel opens toward the middle of the screen.
 */
package app.bubble

enum class VerticalSide {
    TOP,
    BOTTOM,
}
