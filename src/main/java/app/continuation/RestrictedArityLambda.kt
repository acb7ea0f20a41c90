/*
 * Base for lambdas backed by a continuation with a fixed arity; toString renders the lambda form
 * when there is no completion and the continuation form otherwise.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class RestrictedArityLambda(override val arity: Int, completion: Continuation<Any?>?) : ChatActions(completion), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
