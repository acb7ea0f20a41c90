/*
 * Models an immutable accessibility-tree node. visibleChildren serves traversal and findNodeByPath
 * serves positional lookup. findNodeByPath always indexes the raw children list, never
 * visibleChildren, so paths must be built against children.
 */
package app.extract

/**
 * One node in a parsed accessibility tree.
 *
 * Nodes whose [className] is `zenrobex.Ocr` are reported by [isOcrNode].
 */
data class ScreenNode(
    val text: String? = null,
    val contentDesc: String? = null,
    val viewId: String? = null,
    val className: String? = null,
    val clickable: Boolean = false,
    val children: List<ScreenNode> = emptyList(),
    val bounds: NodeBounds? = null,
) {
    /**
     * The node's children for traversal: a `zenrobex.Windows` node's own
     * children (one per window), otherwise a list holding just this node.
     */
    val visibleChildren: List<ScreenNode>
        get() = if (className == "zenrobex.Windows") children else listOf(this)

    /** True when this node's class name marks it as an OCR node. */
    val isOcrNode: Boolean get() = className == "zenrobex.Ocr"

    /**
     * Walk down to the descendant at [path], indexing through [children]
     * at each hop. An empty path returns `this`. Any out-of-range index returns
     * `null`.
     */
    fun findNodeByPath(path: List<Int>): ScreenNode? {
        // This is nullable so that a missed hop carries null through the remaining indices instead
        // of throwing.
        var current: ScreenNode? = this
        for (index in path) {
            // getOrNull returns null for negative or too-large indices. For example, path [0, 5]
            // on a first child with three children gives null.
            current = current?.children?.getOrNull(index)
        }
        return current
    }
}
