/*
 * Bundles many small deferred callbacks into one function object: each call casts target to the
 * type its index expects, runs the matching branch, and returns that branch's value or Unit. Other
 * code builds instances with a fixed index and stores them as plain callbacks, as ComposeContent
 * does with 0 and 16. A target whose type does not match its index fails with a ClassCastException
 * on invoke. Branch 14 runs its task's helper as another DeferredAction. Branches 22 and 23 change
 * the work database inside a transaction and then schedule.
 */
package app.di

import android.accessibilityservice.AccessibilityService
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.lifecycle.Lifecycle
import app.actions.IndexedAction
import app.auth.ui.AuthMode
import app.ui.NavSetup
import app.common.TriggerLimits
import app.compose.ComposeUtil
import app.data.AccountConfig
import app.data.InstallIdProvider
import app.dbaccess.ConnectionOpener
import app.descriptors.Descriptor
import app.descriptors.DescriptorImpl
import app.descriptors.ObjectKind
import app.enqueue.EnqueueHelper
import app.vehicles2.HelpActions
import app.bubble.BubbleCoordinator
import app.jobs.JobSchedulers
import app.jobs.SystemJobs
import app.offer2.LiveSnapshot
import app.offer2.LiveSnapshotStore
import app.messaging.MessagingTask
import app.navigation.NavBackStackEntry
import app.navstate.SavedStateViewModel
import app.report.DeviceDetails
import app.rules.TimeFormatter
import app.screens.DescriptorFactory
import app.serializers.DescriptorHashes
import app.serializers.SingletonSerializer
import app.shared.DatabaseRef
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperHolder
import app.storage.SharedStatement
import app.support.SupportActions
import app.support2.SupportScreenCallbacks
import app.support.TicketForm
import app.support2.TicketFormStore
import app.supportmodel.SupportAction
import app.tasks.RefreshRunnable
import app.tasks.RefreshTask
import app.work.ContinuationNode
import app.work.SchedulerSet
import app.work.WorkManagerCore
import com.zenrobex.app.MainActivity
import java.io.File
import java.util.Locale
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.StateFlow

/** Runs one of several deferred actions on [target]; [index] selects the action. */
class DeferredAction(val index: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        // Clears the activity's pending deep link; ComposeContent block 0 remembers this instance
        // and hands it to MainScreen as its deep-link callback.
        0 -> { (target as MainActivity).deepLinkState.value = null; Unit }
        1 -> (target as Array<*>).iterator()
        2 -> (target as List<*>).iterator()
        3 -> {
            val state = (target as NavBackStackEntry).state
            // Both checks run before the handle is read. The handle is unavailable until the
            // entry's saved state has been restored, and again once its lifecycle reaches
            // DESTROYED; either case throws instead of returning a handle.
            if (!state.savedStateRestored) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            if (state.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            }
            val factory = state.defaultFactory.value as androidx.lifecycle.d0_2
            (io.sentry.hints.j.k(state.owner, factory, 4).get(SavedStateViewModel::class) as SavedStateViewModel).handle
        }
        4 -> NavSetup.createNavController(target as Context)
        5 -> androidx.lifecycle.V_2.f(target as androidx.lifecycle.h0_2)
        6 -> { (target as Runnable).run(); Unit }
        7 -> (target as Callable<*>).call()
        8 -> (target as SharedStatement).createStatement()
        9 -> {
            val languageTag = Locale.getDefault().toLanguageTag()
            val installId = (target as InstallIdProvider).installId()
            DeviceDetails(languageTag, installId)
        }
        // Passes SQLite's in-memory name ":memory:" instead of a file path.
        10 -> (target as ConnectionOpener).open(":memory:")
        // Reads the store's current value through its state flow; a null value or one that is not
        // a LiveSnapshot throws at the cast.
        11 -> (((target as LiveSnapshotStore).state.flow as StateFlow<*>).value as LiveSnapshot).content.payload.resolve()
        // The platform may return null here, so callers receive a nullable window root.
        12 -> (target as AccessibilityService).rootInActiveWindow
        13 -> { (target as BubbleCoordinator).openUri("zenrobex://rules"); Unit }
        14 -> {
            val task = target as MessagingTask
            // The task's jobs are cancelled before its helper runs; the helper must itself be a
            // DeferredAction, or the cast throws.
            task.cancelJobs()
            (task.helper as DeferredAction).invoke()
            Unit
        }
        // Returns target unchanged, acting as a constant supplier.
        15 -> target
        // ComposeContent block 4 uses this as the click of its QUERY_RESET button; it invokes
        // onQuery with an empty string.
        16 -> { (target as HelpActions).onQuery.invoke(""); Unit }
        17 -> {
            val task = target as RefreshTask
            // The refresh is not run inline; a RefreshRunnable is handed to the task's own
            // executor, so this returns at once.
            task.executor().execute(RefreshRunnable(task))
            Unit
        }
        18 -> {
            val holder = target as OpenHelperHolder
            val name = holder.name
            // Only a non-null name with useNoBackupDirectory set becomes an absolute path under
            // the no-backup directory. A null name, or the flag off, passes name through
            // unchanged. For example, name "app.db" becomes noBackupFilesDir/app.db.
            val helper: SQLiteOpenHelper = if (name != null && holder.useNoBackupDirectory) {
                // File-backed database: place it in the no-backup directory.
                val noBackupFilesDir = holder.context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, name).absolutePath
                OpenHelper(holder.context, absolutePath, DatabaseRef(23), holder.callback, holder.allowDataLossOnRecovery)
            } else {
                OpenHelper(holder.context, name, DatabaseRef(23), holder.callback, holder.allowDataLossOnRecovery)
            }
            // Applied after construction and before returning, so the caller always receives a
            // helper already set to the holder's write-ahead logging choice.
            helper.setWriteAheadLoggingEnabled(holder.writeAheadLoggingEnabled)
            helper
        }
        19 -> ComposeUtil.stateOf(target as AuthMode)
        20 -> ComposeUtil.stateOf((target as AccountConfig).findRegion().id)
        21 -> {
            // Extracts the separator between hours and minutes from the localized "Hm" pattern.
            val pattern = (target as TimeFormatter).adjustPattern("Hm")
            val hourIndex = pattern.lastIndexOf('H')
            val minuteIndex = pattern.indexOf('m')
            var separator = ":"
            // Example: "HH:mm" gives hourIndex 1 and minuteIndex 3, so the separator is ":". "H
            // 'h' mm" leaves " 'h' " between them, which loses its quotes and spaces and becomes
            // "h". With no H, with m before H, or with only quotes and spaces between them, the
            // default ":" is kept.
            if (hourIndex >= 0 && minuteIndex > hourIndex) {
                val trimmed = pattern.substring(hourIndex + 1, minuteIndex).replace("'", "").trim()
                if (trimmed.length != 0) {
                    separator = trimmed
                }
            }
            separator
        }
        22 -> {
            val continuation = target as ContinuationNode
            val visited = HashSet<String>()
            visited.addAll(continuation.ids)
            val prerequisites = ContinuationNode.prerequisitesFor(continuation)
            var hasCycles = false
            // A cycle is any of the continuation's own ids that also appears among its
            // prerequisites. For example, ids {a} with prerequisites {b, a} sets hasCycles, and
            // the branch throws below.
            for (id in visited) {
                if (prerequisites.contains(id)) {
                    hasCycles = true
                    break
                }
            }
            if (!hasCycles) {
                visited.removeAll(continuation.ids)
            }
            if (hasCycles) {
                throw IllegalStateException("WorkContinuation has cycles ($continuation)")
            }
            val workManager = continuation.workManager
            val database = workManager.database
            database.beginTransaction()
            var needsScheduling = false
            // The limit check and the enqueue share one transaction. If either throws,
            // setTransactionSuccessful is skipped, endTransaction rolls the transaction back, and
            // the exception propagates before any scheduling.
            try {
                TriggerLimits.check(database, workManager.configuration, continuation)
                needsScheduling = EnqueueHelper.processContinuation(continuation)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Scheduling runs after the transaction has ended, and only when processing the
            // continuation returned true.
            if (needsScheduling) {
                SchedulerSet.schedule(workManager.configuration, workManager.database, workManager.schedulers)
            }
            Unit
        }
        23 -> {
            // Cancels all scheduled jobs and resets the scheduled state before rescheduling.
            val workManager = target as WorkManagerCore
            val sdk = Build.VERSION.SDK_INT
            val context = workManager.context
            // On SDK 34 and above, all jobs from JobSchedulers.forWorkManager are cancelled in
            // bulk before the per-job pass below.
            if (sdk >= 34) {
                JobSchedulers.forWorkManager(context).cancelAll()
            }
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
            val jobs = SystemJobs.pendingJobs(context, jobScheduler)
            if (jobs != null && !jobs.isEmpty()) {
                for (jobInfo in jobs) {
                    SystemJobs.cancelJob(jobScheduler, jobInfo.id)
                }
            }
            val database = workManager.database
            val workSpecs = database.workSpecDao()
            val roomDatabase = workSpecs.database
            // Throws when called on the main thread, so this branch must be invoked from a
            // background thread.
            roomDatabase.assertNotMainThread()
            val resetStatement = workSpecs.resetScheduledStatement
            val statement = resetStatement.acquire()
            // The outer finally releases the acquired statement even if the update or the
            // transaction fails. The inner finally always ends the transaction, which commits only
            // after the update succeeds.
            try {
                roomDatabase.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    roomDatabase.setTransactionSuccessful()
                } finally {
                    roomDatabase.endTransaction()
                }
            } finally {
                resetStatement.release(statement)
            }
            SchedulerSet.schedule(workManager.configuration, database, workManager.schedulers)
            Unit
        }
        24 -> { (target as SupportActions).onAction.invoke(SupportAction.OPEN_MODULE_STATUS); Unit }
        25 -> { (target as SupportScreenCallbacks).onSelect.invoke(null); Unit }
        26 -> {
            val form = (target as TicketFormStore).state.value as TicketForm?
            val items = form?.items
            // A null form and null items both yield an empty list, so this branch never returns
            // null.
            items ?: emptyList<Any?>()
        }
        27 -> {
            val descriptor = target as DescriptorImpl
            DescriptorHashes.compute(descriptor, descriptor.typeParameters)
        }
        else -> {
            // Every index outside 0 to 27 lands here. It builds an object-kind descriptor named
            // kotlin.Unit with no element descriptors and attaches IndexedAction(25, serializer).
            val kind = ObjectKind.INSTANCE
            val elements = emptyArray<Descriptor>()
            val serializer = target as SingletonSerializer
            DescriptorFactory.buildDescriptor("kotlin.Unit", kind, elements, IndexedAction(25, serializer))
        }
    }
}
