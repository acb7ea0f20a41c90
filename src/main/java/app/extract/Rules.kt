/*
 * A screen test made of node selectors: some anyOf selector, every allOf selector and no noneOf
 * selector must match a node of the screen. Empty lists accept any screen.
 */
package app.extract

/** Selector lists that decide whether a screen qualifies. */
data class Rules(
    val anyOf: List<NodeSelector> = emptyList(),
    val allOf: List<NodeSelector> = emptyList(),
    val noneOf: List<NodeSelector> = emptyList(),
)
