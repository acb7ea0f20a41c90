/*
 * Runs one of two jobs, picked by f, with the fields g to k holding that job's inputs. Job 0
 * builds a view hierarchy from a root view. It returns the result through an AtomicReference and
 * releases a CountDownLatch so the waiting thread can read it. Every other value of f runs an
 * Action and reports its outcome to both liveData and a Completer. The casts happen before any try
 * block, so a field holding the wrong type throws ClassCastException out of run.
 */
package io.sentry.android.core

import android.os.Trace
import android.view.View
import androidx.lifecycle.E_2
import functions.Action
import futures.Completer
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter
import io.sentry.protocol.ViewHierarchy
import io.sentry.protocol.ViewHierarchyNode
import support.TraceSections
import work.Operation
import work.OperationFailure
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class H0_2(
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val f: Int,
) : Runnable {

    override fun run() {
        when (f) {
            // Snapshots the view hierarchy below the root view.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val hierarchyRef = g as AtomicReference<ViewHierarchy>
                val rootView = h as View
                @Suppress("UNCHECKED_CAST")
                val exporters = i as List<ViewHierarchyExporter>
                val latch = j as CountDownLatch
                try {
                    val windows = ArrayList<ViewHierarchyNode>(1)
                    val viewHierarchy = ViewHierarchy("android_view_system", windows)
                    val rootViewNode = ViewHierarchyEventProcessor.viewToNode(rootView)
                    windows.add(rootViewNode)
                    ViewHierarchyEventProcessor.addChildren(rootView, rootViewNode, exporters)
                    // The reference is set before countDown, so a thread released by the latch
                    // always finds the finished hierarchy. If building fails, the error is logged
                    // through k and the latch is not counted down.
                    hierarchyRef.set(viewHierarchy)
                    latch.countDown()
                } catch (e: Throwable) {
                    (k as ILogger).log(SentryLevel.ERROR, "Failed to process view hierarchy.", e)
                }
            }
            // Runs the block inside a trace section and reports its outcome.
            else -> {
                val label = h as String
                val block = i as Action
                val liveData = j as E_2
                val completer = k as Completer
                // The flag is read once, so beginSection and endSection stay paired even if the
                // setting changes while the block runs.
                val enabled = TraceSections.isEnabled()
                try {
                    if (enabled) {
                        Trace.beginSection(TraceSections.truncatedLabel(label))
                    }
                    try {
                        // Every Throwable from the block is caught and turned into an
                        // OperationFailure and a Completer exception. It is not rethrown to the
                        // caller of run.
                        block.invoke()
                        val success = Operation.SUCCESS
                        liveData.g(success)
                        completer.set(success)
                    } catch (e: Throwable) {
                        liveData.g(OperationFailure(e))
                        completer.setException(e)
                    }
                } finally {
                    if (enabled) {
                        Trace.endSection()
                    }
                }
            }
        }
    }
}
