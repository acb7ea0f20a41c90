/*
 * A node's or an OCR word's rectangle on screen, in pixels.
 */
package app.extract

data class NodeBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
