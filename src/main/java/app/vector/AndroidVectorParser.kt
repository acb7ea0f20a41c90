/*
 * Wraps an XML resource parser with a running configuration mask, reading optional float
 * attributes from a TypedArray and merging each array's changing configurations into that mask.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.compose.ui.graphics.vector.PathParser
import androidx.core.content.res.TypedArrayUtils

internal data class AndroidVectorParser(
    val xmlParser: XmlResourceParser,
    var config: Int = 0,
) {
    val cache = PathParser()

    /**
     * Reads the float at [index] only when the parser declares [attrName], otherwise
     * returns [defaultValue]. The array's changing configurations are merged into [config].
     */
    internal fun TypedArray.getOptionalFloat(
        attrName: String,
        index: Int,
        defaultValue: Float,
    ): Float {
        val hasAttr = TypedArrayUtils.hasAttribute(xmlParser, attrName)
        val value = if (hasAttr) {
            getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        updateConfig(this.changingConfigurations)
        return value
    }

    /**
     * The mask is combined with bitwise OR, so bits are only added here, and repeating a mask
     * leaves config unchanged.
     */
    fun updateConfig(resConfig: Int) {
        config = resConfig or config
    }
}
