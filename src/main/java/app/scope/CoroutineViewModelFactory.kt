/*
 * Creates each view model by passing modelClass, converted by x5.b_2.a, to K7.a; the extras are
 * ignored.
 */
package app.scope

import H4.K7
import androidx.lifecycle.b0_2
import androidx.lifecycle.d0_2
import kotlin.jvm.internal.e_2

object CoroutineViewModelFactory : d0_2
{
    override fun a(
        modelClass : e_2,
        extras : U1.e_2
    ) : b0_2 = K7.a(x5.b_2.a(modelClass))
}
