/*
 * Undoes registrations, with kind choosing the body: kind 0 removes the lifecycle observer that
 * OfferActions kind 0 added, kind 1 removes the entry that OfferActions kind 2 added, kind 2 keeps
 * or discards a registry's saved values, and any other kind removes a key from two holders.
 */
package app.flow

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import kotlin.jvm.internal.Ref

// Several dispose callbacks; kind selects which body runs.
class Disposer(
    val p0: Any?,
    val p1: Any?,
    val p2: Any?,
    val kind: Int
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> {
                (p0 as LifecycleOwner).lifecycle.removeObserver(p1 as LifecycleObserver)
                val effectResult = (p2 as Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?>).element
                effectResult?.runPauseOrOnDisposeEffect()
                return
            }
            1 -> {
                val navigator: Z1.G_2 = p0 as a2.q_2
                val entry = p1 as Z1.j
                navigator.b().c(entry)
                (p2 as c0.q_2).remove(entry)
                return
            }
            2 -> {
                val holder = p0 as b0.f_2
                val registries = holder.b
                val key = p1
                val removed = registries.j(key)
                val registry = p2 as b0.h_2
                // Saved content is kept only when the object removed for the key is this same
                // registry instance: an empty result deletes the key's entry, anything else
                // replaces it.
                if (removed === registry) {
                    val saved = registry.c()
                    val empty = saved.isEmpty()
                    val states = holder.a
                    if (empty) {
                        states.remove(key)
                    } else {
                        states.put(key, saved)
                    }
                }
                return
            }
            else -> {
                val entries = p0 as c0.q_2
                val key = p1
                entries.remove(key)
                (p2 as r.n_2).e.j(key)
                return
            }
        }
    }
}
