/*
 * Casts its argument to ViewParent and returns that parent's parent.
 */
package app.ime

import android.view.ViewParent

object ViewParentGetter : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = (it as ViewParent).parent
}
