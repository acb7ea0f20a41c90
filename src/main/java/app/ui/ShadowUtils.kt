/*
 * Provides a request-method check and a modifier extension that adds a shadow graphics-layer
 * element only for positive elevation.
 */
package app.ui

import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import e0.q_2
import F.d_2
import l0.x_2

/**
 * True unless the method is GET or HEAD.
 */
fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

/**
 * Draws a shadow of the given elevation and shape; clips when the elevation is positive.
 */
fun q_2.shadow(
    elevation: Float,
    shape: d_2,
    ambientColor: Long = x_2.a,
    spotColor: Long = x_2.a,
): q_2 {
    val hasElevation = elevation.compareTo(0f) > 0
    val clip = hasElevation

    // clip always equals hasElevation, so this returns the receiver unchanged for zero or negative
    // elevation. An elevation of 4f adds the element with clipping on.
    if (elevation.compareTo(0f) <= 0 && !clip) return this

    return this.d(ShadowGraphicsLayerElement(elevation, shape, clip, ambientColor, spotColor))
}
