/*
 * A node of a flattened screen tree together with its child-index path from the root and its
 * ancestors (root first), as FieldExtractor walks it.
 */
package app.extract

internal class Scope(
    val node: ScreenNode,
    val path: List<Int>,
    val ancestors: List<Scope>,
)
