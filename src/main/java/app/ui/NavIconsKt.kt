/*
 * Builds and caches a logout vector icon, and adds two extension functions. collectRange walks
 * from one key to another through the maps in g, collecting a value at each step. isAllowed checks
 * a from/to pair against l, k and m.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Holds the icon after the first access, so later reads return the same instance.
 */
private var cachedLogoutIcon: ImageVector? = null

/**
 * Returns an empty list when from equals to. It returns null when g has no entry for the current
 * key or none of its keys lies between current and to. Otherwise it returns the collected values
 * in walk order.
 */
fun t5.c_2.collectRange(from: Int, to: Int): List<Any>? {
    if (from == to) return emptyList()
    val up = to > from
    val updateRanges = ArrayList<Any>()

    var current = from
    while (if (up) current < to else current > to) {
        // Keys are walked so that the longest step not passing the target comes first
        val (targets, keys) = (if (up) {
            g[current]?.let { it to it.descendingKeySet() }
        } else {
            g[current]?.let { it to it.keys }
        }) ?: return null

        var found = false
        for (nextKey in keys) {
            // Going up, a key must lie in current+1..to. Going down, it must lie in to..current-1.
            // Either way the walk never overshoots and stops exactly on to.
            val inRange = if (up) nextKey in (current + 1)..to else nextKey in to until current
            if (!inRange) continue
            // The value for the chosen key is recorded before the walk moves to that key.
            updateRanges.add(targets[nextKey]!!)
            current = nextKey
            found = true
            break
        }
        if (!found) return null
    }

    return updateRanges
}

val logoutIcon: ImageVector
    get() {
        cachedLogoutIcon?.let { return it }
        // With autoMirror the icon flips in right-to-left layouts. Path coordinates are in the 24
        // by 24 viewport.
        val builder = ImageVector.Builder(
            name = "AutoMirrored.Outlined.Logout",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = true
        )
        val path = PathBuilder()
        path.moveTo(17f, 8f)
        path.lineToRelative(-1.41f, 1.41f)
        path.lineTo(17.17f, 11f)
        path.horizontalLineTo(9f)
        path.verticalLineToRelative(2f)
        path.horizontalLineToRelative(8.17f)
        path.lineToRelative(-1.58f, 1.58f)
        path.lineTo(17f, 16f)
        path.lineToRelative(4f, -4f)
        path.lineTo(17f, 8f)
        path.close()
        path.moveTo(5f, 5f)
        path.horizontalLineToRelative(7f)
        path.verticalLineTo(3f)
        path.horizontalLineTo(5f)
        path.curveTo(3.9f, 3f, 3f, 3.9f, 3f, 5f)
        path.verticalLineToRelative(14f)
        path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
        path.horizontalLineToRelative(7f)
        path.verticalLineToRelative(-2f)
        path.horizontalLineTo(5f)
        path.verticalLineTo(5f)
        path.close()
        // Both closed subpaths go into one path with a single solid black fill.
        builder.addPath(pathData = path.nodes, fill = SolidColor(Color.Black))
        return builder.build().also { cachedLogoutIcon = it }
    }

/**
 * Returns false when from exceeds to while l is set. Otherwise it returns true only if k is set
 * and m is either null or lacks from.
 */
fun e2.a_2.isAllowed(from: Int, to: Int): Boolean {
    if (from > to && l) return false
    if (k) {
        val excluded = m
        if (excluded == null || !excluded.contains(from)) return true
    }
    return false
}
