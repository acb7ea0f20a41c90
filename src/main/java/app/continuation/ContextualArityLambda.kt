/*
 * Lambda base with a fixed arity that also carries a coroutine context; toString renders the
 * lambda form without a completion and the continuation form with one.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class ContextualArityLambda(override val arity: Int, completion: Continuation<Any?>?) : ContextualContinuation(completion), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
