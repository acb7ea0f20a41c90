/*
 * Converts a list of accessibility root nodes into one ScreenNode for extraction. All roots draw
 * on a single shared node budget through buildNodeTree, after the service is told that a capture
 * is beginning.
 */
package app.offer2

import android.view.accessibility.AccessibilityNodeInfo
import app.extract.ScreenNode
import com.zenrobex.app.service.OfferReaderService
import kotlin.jvm.internal.Ref

/**
 * Builds one tree per root node; unless there is exactly one, the trees are grouped
 * under a "zenrobex.Windows" node.
 */
internal fun WindowTreeCollector(
    nodes: List<AccessibilityNodeInfo>, service: OfferReaderService,
): ScreenNode {
    // This is called once, before any node of any root is read.
    service.beginTreeCapture()
    // Node budget shared by all roots.
    val budget = Ref.IntRef().apply { element = 800 }
    // Roots are converted in list order, so early roots can use up all 800 nodes and leave later
    // roots partial or empty.
    val trees = nodes.map { root -> buildNodeTree(budget, root) }
    // A single root is returned without the wrapper, while an empty list yields a
    // "zenrobex.Windows" node with no children.
    return trees.singleOrNull()
        ?: ScreenNode(className = "zenrobex.Windows", children = trees)
}
