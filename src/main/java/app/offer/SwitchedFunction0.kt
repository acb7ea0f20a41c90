/*
 * Performs one of many no-argument actions on a bound receiver, chosen by kind. The actions cover
 * view focus handling, tearing down an invalidation session, updating focus states, and starting
 * tasks or atomic state updates on view models. The receiver is cast to the type each kind
 * expects, so a receiver that does not match its kind throws ClassCastException. State flows are
 * changed with compare-and-set loops that retry until the update applies to an unchanged value, so
 * concurrent writes to other fields are kept. Launched tasks run in the view model's scope and are
 * not awaited.
 */
package app.offer

import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import auth.AuthViewModel
import c.A_2
import catalog.CatalogPanel
import catalog.CatalogViewModel
import catalog.ReloadTask
import control.ControlViewModel
import control.ResetTask
import control.SetStateTask
import editor.EditorViewModel
import form.FormViewModel
import form.LoadTask
import form.SendTask
import form.SubmitTask
import home.HomeViewModel
import home.RunState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import search.SearchTask
import search.SearchViewModel
import search.SyncTask
import search.SyncViewModel
import tracking.Idle

public final class SwitchedFunction0(
    argumentCount: Int,
    boundReceiver: Any?,
    ownerClass: Class<*>,
    funcName: String,
    signature: String,
    signatureFlags: Int,
    private val kind: Int
) : kotlin.jvm.internal.j(argumentCount, signatureFlags, ownerClass, boundReceiver, funcName, signature), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val container = receiver as View
                // On API 30 and above, both calls run and the result of H0.a_2 is returned. On API
                // 29 only the second branch runs. Below 29, or when E2.c_2.a returns null, the
                // result is null.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    H0.b_2.f(container)
                }
                if (sdk >= 29) {
                    E2.c_2.a(container)?.let {
                        H0.a_2(it, container)
                    }
                } else {
                    null
                }
            }

            1 -> {
                val view = receiver as ChatComposables
                // Focus is cleared when the view itself or any descendant holds it; otherwise
                // nothing happens.
                if (view.isFocused() || view.hasFocus()) {
                    view.clearFocus()
                } else if (view.hasFocus()) {
                    view.findFocus()?.clearFocus()
                    view.clearFocus()
                }
                Unit
            }

            2 -> (receiver as ChatComposables).performAction()

            // Kinds 3 and 4 share one action on the same receiver type.
            3, 4 -> {
                (receiver as A_2).e()
                Unit
            }

            5 -> {
                val recv = receiver as e2.E_2
                recv.a.cancel(null)
                val session = recv.j().i
                // The compareAndSet from false to true lets only the first caller tear the session
                // down; later calls go straight to the close below.
                if (session != null && session.e.compareAndSet(false, true)) {
                    val invalidationTracker = session.b
                    val observer = session.i
                    val lock = invalidationTracker.e
                    // The tracker's lock is released in finally even if the removal throws.
                    lock.lock()
                    val wrapper = try {
                        invalidationTracker.d.remove(observer) as e2.t_2?
                    } finally {
                        lock.unlock()
                    }
                    if (wrapper != null) {
                        val state = invalidationTracker.c
                        val wrappers = wrapper.b
                        if (state.h.f(wrappers)) {
                            G4.Y2_2.a(e2.h_2(invalidationTracker, null))
                        }
                    }
                    // A RemoteException from the callback is logged and swallowed, so unbinding
                    // the service and closing the connection still happen.
                    try {
                        session.g?.f(session.j, session.f)
                    } catch (e: RemoteException) {
                        Log.w("ROOM", "Cannot unregister multi-instance invalidation callback", e)
                    }
                    session.c.unbindService(session.k)
                }
                // This close runs on every call, whether or not a session was torn down above.
                val connectionMgr = recv.e
                (connectionMgr.g as g2.b_2).close()
                Unit
            }

            6 -> (receiver as O2.c0_2).a()

            7 -> {
                val viewModel = receiver as ControlViewModel
                // Kinds 7, 8 and 9 launch a task and return at once; the state change happens
                // later, when SetStateTask or ResetTask runs.
                viewModel.scope.launch(block = SetStateTask(viewModel, RunState.PAUSED, null))
                Unit
            }

            8 -> {
                val viewModel = receiver as ControlViewModel
                viewModel.scope.launch(block = SetStateTask(viewModel, RunState.ON, null))
                Unit
            }

            9 -> {
                val viewModel = receiver as ControlViewModel
                viewModel.scope.launch(block = ResetTask(viewModel, null))
                Unit
            }

            10 -> {
                val holder = receiver as j0.g_2
                // A null current sends the scan below over every entry. A current with s_3 true
                // first updates its ancestors. Otherwise no state changes, though the closing
                // calls after the branches still run.
                val current = holder.c.get() as j0.r_2?
                val registry = holder.d
                val callbacks = holder.e
                if (current == null) {
                    // Every node still tracked in the set becomes inactive.
                    val content = callbacks.b
                    val meta = callbacks.a
                    // With a metadata array of 3 words, groupEnd is 1, so groups 0 and 1 are
                    // scanned; fewer than 2 words means no scan.
                    val groupEnd = meta.size - 2
                    if (groupEnd >= 0) {
                        var group = 0
                        while (true) {
                            var w = meta[group]
                            // A group whose word fails this mask test is skipped whole. Otherwise
                            // each byte is checked, lowest first, and a byte below 128 selects a
                            // slot whose node is updated.
                            if ((((w.inv() shl 7) and w) and -9187201950435737472L) != -9187201950435737472L) {
                                // limit is 8 for every group before groupEnd and 7 for groupEnd
                                // itself: with group 1 and groupEnd 1, (0).inv() is -1 and ushr 31
                                // gives 1.
                                val limit = 8 - (((group - groupEnd).inv() ushr 31))
                                var slot = 0
                                while (slot < limit) {
                                    // The content index is group times 8 plus slot, so group 2,
                                    // slot 3 reads content[19].
                                    if ((w and 0xFFL) < 128L) {
                                        (content[(group shl 3) + slot] as j0.e_2).K(j0.q_2.Inactive)
                                    }
                                    w = w shr 8
                                    slot++
                                }
                                // A limit below 8 means the last group was just scanned, so the
                                // loop ends here; a skipped last group ends at the check below
                                // instead.
                                if (limit != 8) break
                            }
                            if (group == groupEnd) break
                            group++
                        }
                    }
                } else if (current.s_3) {
                    if (registry.c(current)) {
                        current.J0()
                    }
                    val activeState = current.I0()
                    if (!current.f.s_3) A0.a_2.b("visitAncestors called on an unattached node")
                    var agg: e0.p_2? = current.f
                    // The walk starts at current.f and moves outward one level at a time through
                    // u, taking each next chain from I.e. A level is scanned only when its I.f.i
                    // shares a bit with 5120.
                    var outer = D0.f_2.x(current)
                    var children = 0
                    while (outer != null) {
                        if ((outer.I.f.i and 5120) != 0) {
                            var inner = agg
                            while (inner != null) {
                                if ((inner.h and 5120) != 0) {
                                    // Nodes carrying bit 1024 raise the count before their own
                                    // check. The first such node still gets activeState, and from
                                    // the second on, updated nodes get ActiveParent.
                                    if ((inner.h and 1024) != 0) children++
                                    if (inner is j0.e_2 && callbacks.c(inner)) {
                                        if (children <= 1) {
                                            (inner as j0.e_2).K(activeState)
                                        } else {
                                            (inner as j0.e_2).K(j0.q_2.ActiveParent)
                                        }
                                        callbacks.l(inner)
                                    }
                                }
                                inner = inner.j_2
                            }
                        }
                        outer = outer.u()
                        agg = outer?.I?.e
                    }
                    // Nodes left in the set were not reached from the focused node.
                    val content = callbacks.b
                    val meta = callbacks.a
                    val groupEnd = meta.size - 2
                    if (groupEnd >= 0) {
                        var group = 0
                        while (true) {
                            var w = meta[group]
                            if ((((w.inv() shl 7) and w) and -9187201950435737472L) != -9187201950435737472L) {
                                val limit = 8 - (((group - groupEnd).inv() ushr 31))
                                var slot = 0
                                while (slot < limit) {
                                    if ((w and 0xFFL) < 128L) {
                                        (content[(group shl 3) + slot] as j0.e_2).K(j0.q_2.Inactive)
                                    }
                                    w = w shr 8
                                    slot++
                                }
                                if (limit != 8) break
                            }
                            if (group == groupEnd) break
                            group++
                        }
                    }
                }
                // These four steps run on every path, including a current whose s_3 is false.
                holder.b.invoke()
                registry.b()
                callbacks.b()
                holder.f = false
                Unit
            }

            11 -> {
                val pinner = receiver as j0.j
                if (pinner.l == null || pinner.f.I0() == j0.q_2.Inactive) {
                    pinner.c.invoke()
                }
                Unit
            }

            12 -> (receiver as HomeViewModel).setExpanded(false)
            13 -> {
                val pool = receiver as CatalogViewModel
                pool.viewModelScope.launch(block = ReloadTask(pool, null))
                Unit
            }

            14 -> {
                val modifier = receiver as EditorViewModel
                // With no job, only the state is reset to Idle.
                val bounds = modifier.tracker
                val measurement = bounds.job
                measurement?.cancel(null)
                val unsetValue = Idle
                val modifier2 = bounds.state
                modifier2.value = unsetValue
                Unit
            }

            15 -> {
                val authCallbacks = (receiver as AuthViewModel).dialogState
                val dialog = R2.c_2()
                authCallbacks.value = dialog
                Unit
            }

            16 -> (receiver as CatalogPanel).dismiss()
            17 -> {
                val viewModel = receiver as SyncViewModel
                val state = viewModel.state
                // A sync starts only when none is loading. The loop sets isLoading and clears
                // hasError before SyncTask is launched.
                if (!state.value.isLoading) {
                    do {
                        val current = state.value
                    } while (!state.compareAndSet(current, current.copy(isLoading = true, hasError = false)))
                    viewModel.viewModelScope.launch(block = SyncTask(viewModel, null))
                }
                Unit
            }

            18 -> {
                val viewModel = receiver as SearchViewModel
                val source = viewModel.state
                do {
                    val updated = source.value
                } while (!source.compareAndSet(updated, updated.copy(isExpanded = !updated.isExpanded)))
                viewModel.refresh()
                Unit
            }

            19 -> {
                val viewModel = receiver as SearchViewModel
                val query = viewModel.query
                if (query != null) {
                    val holder = viewModel.state
                    val currentState = holder.value
                    // A search starts only when all of these hold: a query is present, no search
                    // is running, there is no error, the state is ready and the results are not
                    // complete. If any fails, the call does nothing.
                    if (!(currentState.isSearching ||
                                (currentState.error != null ||
                                    (!currentState.isReady ||
                                        currentState.results.isComplete())))
                    ) {
                        do {
                            val s = holder.value
                        } while (!holder.compareAndSet(s, s.copy(isSearching = true)))
                        // SearchTask receives currentState as it was read before isSearching was
                        // set, not the updated value.
                        viewModel.viewModelScope.launch(
                            block = SearchTask(viewModel, query, currentState, null)
                        )
                    }
                }
                Unit
            }

            20 -> {
                (receiver as HomeViewModel).setExpanded(true)
            }

            21 -> (receiver as HomeViewModel).setExpanded(false)
            22 -> {
                val vm = receiver as HomeViewModel
                val result = vm.pendingInsert.value
                if (result != null) {
                    // pendingInsert is cleared before the duplicate check, so a result whose
                    // profile id is already listed is dropped, not kept for later.
                    vm.pendingInsert.value = null
                    val profiles = vm.profiles
                    val newProfile = result.profile
                    // A profile that is already listed is not inserted again.
                    if (!profiles.isEmpty()) {
                        val iterator = profiles.listIterator()
                        while (iterator.hasNext()) {
                            val n = iterator.next()
                            if (n.id == newProfile.id) return Unit
                        }
                    }
                    if (result.select) {
                        if (result.deselectCurrent) {
                            // previousIndex is the index of the element just returned by next, so
                            // the current profile is replaced in place by a copy with isSelected
                            // false; only the first match changes.
                            val listIterator = profiles.listIterator()
                            while (listIterator.hasNext()) {
                                val n = listIterator.next()
                                if (n.id == vm.currentProfile().id) {
                                    val idx = listIterator.previousIndex()
                                    if (idx >= 0) {
                                        val old = profiles[idx]
                                        profiles[idx] = old.copy(isSelected = false)
                                    }
                                    break
                                }
                            }
                        }
                        // selectProfile runs before the insert, so the new profile is not yet in
                        // profiles at that point.
                        vm.selectProfile(newProfile.id)
                    }
                    val max = profiles.size
                    val insertAt = result.index
                    // The index is clamped to the list end: with 3 profiles and result.index 5,
                    // the profile is inserted at 3, as the last entry.
                    val safeIndex = if (insertAt > max) max else insertAt
                    profiles.add(safeIndex, newProfile)
                }
                Unit
            }

            23 -> {
                val vm = receiver as HomeViewModel
                vm.updateSelection(null)
                vm.refresh()
                Unit
            }

            24 -> {
                val vm = receiver as FormViewModel
                val step = vm.state.value.step
                val token = vm.token
                // A step of 0 or a missing token makes this a no-op.
                if (step != 0 && token != null) {
                    vm.runTask(SendTask(vm, token, step, null))
                }
                Unit
            }

            25 -> {
                val viewModel = receiver as FormViewModel
                val flow = viewModel.mutableState
                // Only isDismissed changes; every other field keeps the value last read.
                do {
                    val updated = flow.value
                } while (!flow.compareAndSet(updated, updated.copy(isDismissed = true)))
                Unit
            }

            26 -> (receiver as FormViewModel).retry()
            27 -> {
                val vm = receiver as FormViewModel
                val form = vm.state.value
                // The state is read once here, and that snapshot is both checked and handed to
                // SubmitTask.
                if (form.isValid()) {
                    // The input is cleared and its trimmed text kept: an input of "  hi " gives
                    // submittedInput "hi" with isSubmitting true. The trim uses the snapshot's
                    // input, not current.input.
                    do {
                        val current = vm.mutableState.value
                    } while (!vm.mutableState.compareAndSet(
                            current,
                            current.copy(input = "", isSubmitting = true, submittedInput = form.input.trim())
                        )
                    )
                    vm.viewModelScope.launch(block = SubmitTask(form, vm, null))
                }
                Unit
            }

            28 -> {
                val vm = receiver as FormViewModel
                vm.viewModelScope.launch(block = LoadTask(vm, null, null))
                Unit
            }

            else -> {
                // Every kind not listed above, including out-of-range values, runs this task, so
                // its receiver must be a FormViewModel.
                val vm = receiver as FormViewModel
                vm.runTask(F1.v_2(3, null, vm))
                Unit
            }
        }
    }
}
