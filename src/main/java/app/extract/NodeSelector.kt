/*
 * Checks when a selector is built that it has at least one criterion. childOf alone does not
 * count. anyOf has no default, so callers pass an empty list when they don't use it.
 */
package app.extract

/**
 * Criteria for picking a node. At least one of [textMatches],
 * [contentDescMatches], [viewIdMatches], [className] or [anyOf] must be
 * present.
 *
 * [anyOf] holds alternative selectors for the same node.
 */
data class NodeSelector(
    val textMatches: Regex? = null,
    val contentDescMatches: Regex? = null,
    val viewIdMatches: Regex? = null,
    val className: String? = null,
    val childOf: NodeSelector? = null,
    val anyOf: ArrayList<NodeSelector>
) {
    init {
        // An empty anyOf with every other matcher null throws IllegalArgumentException.
        require(
            textMatches != null || contentDescMatches != null || viewIdMatches != null || className != null ||
                anyOf.isNotEmpty()
        ) { "A selector needs at least one criterion" }
    }
}
