/*
 * The screen tree of a screen-case upload: one node of the captured accessibility tree, after
 * pruning and vocabulary, with its children in order. Fields that hold their default are left out
 * of the JSON.
 */
package app.data.remote

import app.extract.NodeBounds
import app.extract.ScreenNode
import kotlinx.serialization.Serializable

@Serializable
data class RequestTree(
    val text: String? = null,
    val contentDesc: String? = null,
    val viewId: String? = null,
    val className: String? = null,
    val clickable: Boolean = false,
    val bounds: Bounds? = null,
    val children: List<RequestTree> = emptyList(),
) {
    /** A node's rectangle on screen, in pixels. */
    @Serializable
    data class Bounds(val left: Int, val top: Int, val right: Int, val bottom: Int)

    companion object {
        /** Copies [node] and its whole subtree. */
        fun from(node: ScreenNode): RequestTree = RequestTree(
            text = node.text,
            contentDesc = node.contentDesc,
            viewId = node.viewId,
            className = node.className,
            clickable = node.clickable,
            bounds = node.bounds?.let { b: NodeBounds -> Bounds(b.left, b.top, b.right, b.bottom) },
            children = node.children.map(::from),
        )
    }
}
