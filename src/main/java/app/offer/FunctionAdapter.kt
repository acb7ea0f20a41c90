/*
 * Adapts three fixed one-argument behaviours to a function type, chosen by kind: kind 0 returns
 * Unit, kind 1 returns false, and any other kind hands its argument to
 * EntitlementSerializer.serialize.
 */
package app.offer

import android.content.res.Configuration
import kotlin.jvm.internal.Lambda

internal class FunctionAdapter(arity: Int, private val kind: Int) :
    Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val config = p0 as Configuration?
                return Unit
            }

            1 -> {
                val event = p0 as z0.b_2?
                return false
            }

            else -> {
                return EntitlementSerializer.serialize(p0)
            }
        }
    }

    /**
     * One shared instance per kind, since an instance holds nothing but its kind.
     */
    companion object {
        @JvmField
        val CONFIG_LISTENER = FunctionAdapter(1, 0)

        @JvmField
        val PREDICATE_FALSE = FunctionAdapter(1, 1)

        @JvmField
        val DELEGATE_CALLER = FunctionAdapter(1, 2)
    }
}
