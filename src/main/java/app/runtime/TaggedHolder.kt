/*
 * Keeps two untyped slots, primary and secondary, whose contents are fixed by the integer kind
 * chosen in the constructor, and each method casts them to the types its kind stored. With
 * SentryOptions, it counts dropped telemetry by reason and category and later drains those
 * counters into a client report item attached to an outgoing envelope. Other kinds read and write
 * preferences through a Room work database, decode, shrink and JPEG-encode an image URI with
 * optional text recognition through a temporary recognizer holder, forward screen lifecycle
 * events, or print loader and parameter summaries. Nothing checks kind before casting, so each
 * method must be called only on a holder built for it.
 */
package app.runtime

import android.content.Context
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.E_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.v_2
import androidx.work.impl.WorkDatabase_Impl
import attachment.AttachmentStore
import attachment.CaptureAttachment
import cache.InstanceCache
import callbacks.ContinuationResumer
import capture.CaptureException
import capture.CaptureOptions
import capture.HeaderListener
import collections.GrowableArray
import common.EventMetadata
import common.EventType
import common.ImageInfo
import common.InputFormat
import common.InputSource
import common.InsertAdapter
import common.LogSetup
import common.LogTask
import common.LoggerOptions
import common.LoggerRegistry
import common.QueryUtil
import common.UsageLogger
import components.Recognizer
import components.RecognizerFactory
import components.RecognizerTask
import db.SqlQuery
import debug.ClassTags
import errors.RecognitionException
import events.LogEventBuilder
import extras.EmptyExtras
import fragments.ScreenManager
import holders.ValueHolder
import image.SourceImage
import io.sentry.DataCategory
import io.sentry.S2_2
import io.sentry.SentryEnvelopeItem
import io.sentry.SentryItemType
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.clientreport.ClientReport
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.clientreport.DiscardedEvent
import io.sentry.clientreport.IClientReportRecorder
import io.sentry.util.LazyEvaluator
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.time.Instant
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import loaders.LoaderEntry
import loaders.LoaderRegistry
import loading.CallbackAdapter
import logging.ImageInfoBuilder
import mlcore.BackgroundExecutor
import mlcore.ComponentContext
import recognition.RecognizerOptions
import sampling.Reservoir
import setup.CaptureConfig
import sqlite.Connection
import storage.UpdateAdapter
import strings.Concat
import support.LoggerFactory
import support.TaskResults
import tasks.CallbackExecutors
import text.Transforms
import tracking.TrackedItem
import tracking.TrackedSet
import versions.VersionRegistry
import viewmodels.ModelProvider

class TaggedHolder : IClientReportRecorder {

    /**
     * Set once by each constructor and read only by toString; the other methods rely on the caller
     * having built the matching kind.
     */
    @JvmField
    val kind: Int

    @JvmField
    var secondary: Any? = null

    /**
     * Returns the long_value of the preference row for key, or null when no row matches or the
     * column holds SQL NULL.
     */
    fun getLongPreference(key: String?): Long? {
        val statement = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        (primary as WorkDatabase_Impl).assertNotSuspendingTransaction()
        val cursor = QueryUtil.query(primary as WorkDatabase_Impl, statement)
        return  try {
            // Only the first row is read; moveToFirst returns false on an empty result, which
            // yields null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // Closing the cursor and releasing the statement in finally means both are given up
            // even when reading throws; release pairs with the acquire at the top.
            cursor.close()
            statement.release()
        }
    }

    // Inserts a preference inside a transaction.
    fun insertWithinTransaction(preference: Preference?) {
       (primary as WorkDatabase_Impl).assertNotSuspendingTransaction()
        (primary as WorkDatabase_Impl).beginTransaction()
        // If insert throws, setTransactionSuccessful never runs, so endTransaction rolls the
        // transaction back and the exception reaches the caller with nothing written.
        try {
            (secondary as EntityAdapter).insert(preference)
            (primary as WorkDatabase_Impl).setTransactionSuccessful()
        } finally {
            (primary as WorkDatabase_Impl).endTransaction()
        }
    }

    // Inserts each item and falls back to an update when the insert hits a uniqueness constraint.
    fun applyToEach(connection: Connection, items: Iterable<Any?>) {
        // This loop opens no transaction itself, so when a later item raises a non-constraint
        // error, the items before it stay written.
        for (item in items) {
            try {
                (primary as InsertAdapter).insert(connection, item)
            } catch (e: SQLException) {
                // A non-uniqueness error is rethrown here and ends the loop; a uniqueness error
                // falls through to updating the same item on the same connection.
                rethrowUnlessConstraint(e)
                (secondary as UpdateAdapter).update(connection, item)
            }
        }
    }


    /**
     * True when either tracked set still holds entries; both empty gives false.
     */
    fun hasPendingCounts(): Boolean = !(((secondary as ValueHolder).value as TrackedSet).isEmpty() && ((primary as ValueHolder).value as TrackedSet).isEmpty())

    // Adds the item to both sets when forced, otherwise only to the second set if the first lacks it.
    fun track(item: TrackedItem?, force: Boolean) {
        val secondSet = secondary as ValueHolder
        val firstSet = primary as ValueHolder
        // Example: with force false, an item the first set already contains changes nothing; the
        // same call with force true passes it to add on both sets anyway.
        if (force) {
            firstSet.add(item)
            secondSet.add(item)
            return
        }
        if (!(firstSet.value as TrackedSet).contains(item)) {
            secondSet.add(item)
        }
    }

    /**
     * Adds val to the counter for the reason and category key. A key with no counter in the map is
     * skipped silently, and because the argument is evaluated only when a counter exists, a null
     * val throws only in that case.
     */
    fun incrementCount(reason: String?, category: String?, `val`: Long?) {
        val out = ClientReportKey(reason, category)
        // This method only looks counters up and never adds keys, so only the keys the lazily
        // built map already holds can be counted.
        val countAtomic = (((primary as ValueHolder).value as LazyEvaluator<*>).value as Map<*, *>)[out] as AtomicLong?
        countAtomic?.addAndGet(`val`!!)
    }

    /**
     * Adds every discarded event of an earlier report back into the counters; a null report
     * changes nothing.
     */
    fun restoreCounts(clientReport: ClientReport?) {
        if (clientReport != null) {
            for (discardedEvent in clientReport.discardedEvents) {
                incrementCount(discardedEvent.reason, discardedEvent.category, discardedEvent.quantity)
            }
        }
    }

    /**
     * Any Throwable from counting is logged at ERROR through the options logger instead of
     * reaching the caller.
     */
    override fun recordLostEvent(reason: DiscardReason, category: DataCategory, count: Long) {
        try {
            incrementCount(reason.reason, category.category, count)
            triggerOnDiscard()
        } catch (e: Throwable) {
            (secondary as SentryOptions).logger.log(SentryLevel.ERROR, e, "Unable to record lost event.")
        }
    }

    /**
     * Counts a single lost item.
     */
    override fun recordLostEvent(reason: DiscardReason, category: DataCategory) {
        recordLostEvent(reason, category, 1L)
    }

    /**
     * Drains every counter with getAndSet(0) and, if any was positive, returns a new envelope
     * holding the original items plus one client report item; otherwise the same envelope is
     * returned. Example: counters (network_error, error)=2 and (queue_overflow, session)=0 produce
     * one DiscardedEvent with quantity 2, and both read 0 afterwards.
     */
    override fun attachReportToEnvelope(envelope: Envelope): Envelope {
        val options = secondary as SentryOptions
        val date = Date()
        val discardedEvents = ArrayList<DiscardedEvent>()
        for ((key, value) in (((primary as ValueHolder).value as LazyEvaluator<*>).value as Map<*, *>)) {
            // Each counter is zeroed as it is read, before the report item is serialized below, so
            // increments made after this point go into a later report.
            val `val` = (value as AtomicLong).getAndSet(0L)
            if (`val` > 0L) {
                val reportKey = key as ClientReportKey
                discardedEvents.add(DiscardedEvent(reportKey.reason, reportKey.category, `val`))
            }
        }
        // No report is built when every counter was zero.
        val report = if (discardedEvents.isEmpty()) null else ClientReport(date, discardedEvents)
        if (report == null) {
            return envelope
        }
        try {
            options.logger.log(SentryLevel.DEBUG, "Attaching client report to envelope.")
            val newItems = ArrayList<SentryEnvelopeItem>()
            // Items are copied into a new list, so the envelope passed in is left as it was.
            for (item in envelope.items as List<*>) {
                newItems.add(item as SentryEnvelopeItem)
            }
            val reportItem = SentryEnvelopeItem.fromClientReport(
                options.serializer, report)
            newItems.add(reportItem)
            return Envelope(envelope.header, newItems)
        } catch (e: Throwable) {
            // On a serialization failure the error is logged and the original envelope is returned
            // without a report item.
            options.logger.log(SentryLevel.ERROR, e, "Unable to attach client report to envelope.")
        }
        return envelope
    }

    /**
     * Records each item of a dropped envelope under the same reason; a null envelope is ignored,
     * and any error is logged rather than thrown.
     */
    override fun recordLostEnvelope(reason: DiscardReason, envelope: Envelope?) {
        if (envelope != null) {
            try {
                for (envelopeItem in envelope.items as List<*>) {
                    recordLostEnvelopeItem(reason, envelopeItem as SentryEnvelopeItem)
                }
            } catch (e: Throwable) {
                (secondary as SentryOptions).logger.log(SentryLevel.ERROR, e, "Unable to record lost envelope.")
            }
        }
    }

    /**
     * Turns one dropped item into counter increments by its type. A dropped client report item is
     * not itself counted as lost; its own counts are added back so those discards are reported
     * again later.
     */
    override fun recordLostEnvelopeItem(reason: DiscardReason, envelopeItem: SentryEnvelopeItem?) {
        val options = secondary as SentryOptions
        if (envelopeItem != null) {
            try {
                val itemHeader = envelopeItem.header
                val itemType = itemHeader.type
                if (SentryItemType.ClientReport == itemType) {
                    try {
                        val clientReport = envelopeItem.getClientReport(options.serializer)
                        restoreCounts(clientReport)
                    } catch (e: Exception) {
                        // A report that fails to deserialize is logged without the exception, and
                        // its counts are not restored.
                        options.logger.log(SentryLevel.ERROR, "Unable to restore counts from previous client report.")
                    }
                } else {
                    val itemCategory = categoryOf(itemType)
                    if (itemCategory == DataCategory.Transaction) {
                        val transaction = envelopeItem.getTransaction(options.serializer)
                        if (transaction != null) {
                            // Example: a transaction with 3 spans adds 4 to the span category and
                            // then 1 to the transaction category; when the payload yields no
                            // transaction, only the 1 is added.
                            val spanCount = transaction.spans.size
                            incrementCount(reason.reason, DataCategory.Span.category, spanCount + 1L)
                            triggerOnDiscard()
                        }
                        incrementCount(reason.reason, itemCategory.category, 1L)
                        triggerOnDiscard()
                    } else if (itemCategory == DataCategory.LogItem) {
                        // The header item count defaults to 1 when absent; a log item with
                        // itemCount 5 and a 2048-byte payload adds 5 log entries and 2048 log
                        // bytes.
                        val entries = itemHeader.itemCount ?: 1
                        incrementCount(reason.reason, itemCategory.category, entries.toLong())

                        val logByteSize = envelopeItem.data.size.toLong()
                        incrementCount(reason.reason, DataCategory.LogByte.category, logByteSize)

                        triggerOnDiscard()
                    } else if (itemCategory == DataCategory.TraceMetric) {
                        // Counted like logs, against the trace-metric entry and byte categories.
                        val entries = itemHeader.itemCount ?: 1
                        incrementCount(reason.reason, itemCategory.category, entries.toLong())

                        val metricByteSize = envelopeItem.data.size.toLong()
                        incrementCount(reason.reason, DataCategory.TraceMetricByte.category, metricByteSize)

                        triggerOnDiscard()
                    } else {
                        // Every other type, including those categoryOf maps to Default, counts as
                        // one item.
                        incrementCount(reason.reason, itemCategory.category, 1L)
                        triggerOnDiscard()
                    }
                }
            } catch (e: Throwable) {
                options.logger.log(SentryLevel.ERROR, e, "Unable to record lost envelope item.")
            }
        }
    }

    /**
     * Starts an empty parameter list in primary for addParam and toString; secondary is the object
     * whose simple class name heads the string.
     */
    constructor(secondary: Any?) {
        kind = 9
        this.secondary = secondary
        primary = ArrayList<String>()
    }

    /**
     * Appends "name=value"; a null value is written as "null" by Kotlin's nullable toString.
     */
    fun addParam(value: Any?, name: String?) {
        val parameter: String = Concat.of(name, "=", value.toString())
        (primary as ArrayList<String>).add(parameter)
    }

    /**
     * Hands out the stored reservoir at most once: secondary is cleared before copying, so a
     * second call returns null. The copy is made with now and fixed arguments and is returned only
     * when its probability is at least 0.05; 0.2 returns the copy, while 0.04 or 0.0 returns null
     * even though the slot is already cleared.
     */
    fun consumeSample(now: Instant?): Reservoir? {
        val reservoir = secondary as Reservoir? ?: return null
        secondary = null
        val resetReservoir = Reservoir.copyWith(reservoir, now, 0.0, 47)
        val samplingProbability = resetReservoir.probability
        return if (samplingProbability > 0.0 && samplingProbability >= 0.05) {
            resetReservoir
        } else null
    }

    // No lifecycle callbacks are ever registered here, so any registered entry fails.
    fun notifyUpdated(skipIfNoOp: Boolean) {
        // The parent manager's dispatcher is notified first, always with true whatever skipIfNoOp
        // is, before this manager's own list is checked.
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyUpdated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same order as notifyUpdated: the parent's dispatcher receives the event before the local
     * list is checked.
     */
    fun notifyActive(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyActive(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyReset(skipIfNoOp: Boolean) {
        val manager = secondary as ScreenManager
        val hostOwner = manager.host.owner
        val baseStateMachine = manager.parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyReset(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyDetached(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyDetached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyAttached(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyRemoved(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyRemoved(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyPaused(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyPaused(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyResumed(skipIfNoOp: Boolean) {
        val manager = secondary as ScreenManager
        val hostOwner = manager.host.owner
        val baseStateMachine = manager.parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyResumed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyCancelled(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyCancelled(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyClosed(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyClosed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyFinished(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyFinished(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyChanged(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyChanged(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyStopped(skipIfNoOp: Boolean) {
        val baseStateMachine = (secondary as ScreenManager).parent
        if (baseStateMachine != null) {
            baseStateMachine.parentManager().dispatcher.notifyStopped(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (skipIfNoOp) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    @JvmField
    var primary: Any? = null

    /**
     * Kind 2 starts a 16-slot GrowableArray of references with a ReferenceQueue, kind 10 leaves
     * both slots null, and every other kind gets two ValueHolder(1) instances, the layout that
     * track and hasPendingCounts cast to.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                primary = GrowableArray(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any>()
            }
            10 -> {
            }
            else -> {
                primary = ValueHolder(1)
                secondary = ValueHolder(1)
            }
        }
    }

    /**
     * Stores both slots as given with no check; applyToEach, for instance, needs an InsertAdapter
     * in primary and an UpdateAdapter in secondary.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 3 keeps only the AttachmentStore; secondary stays null.
     */
    constructor(primary: AttachmentStore?) {
        kind = 3
        this.primary = primary
    }


    /**
     * Kind 5 fetches the LoaderRegistry from the store under a key built from its qualified class
     * name, so every lookup on one store asks for the same entry; the owner stays in primary for
     * toString.
     */
    constructor(owner: v_2?, store: g0_2) {
        kind = 5
        primary = owner
        val factory = LoaderRegistry.FACTORY
        val provider = ModelProvider(store, factory, EmptyExtras.INSTANCE)
        val modelClass = LoaderRegistry::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        secondary = provider.getModel("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass) as LoaderRegistry
    }

    /**
     * Kind 4 starts an empty listener list in primary, which the notify methods walk after
     * forwarding to the parent manager.
     */
    constructor(manager: ScreenManager?) {
        kind = 4
        primary = CopyOnWriteArrayList<Any?>()
        secondary = manager
    }

    /**
     * Kind 8 builds a Recognizer for the default options from the factory in the shared
     * ComponentContext, taking its task, executor and a logger named by loggingName(). The caller
     * must close it, as recognizeText does.
     */
    constructor(config: CaptureConfig?) {
        kind = 8
        primary = config
        val options = RecognizerOptions.DEFAULT
        val factory = ComponentContext.getInstance().get(RecognizerFactory::class.java) as RecognizerFactory
        val recognizerTask = factory.tasks.get(options) as RecognizerTask
        val executor = factory.executors.provider.get() as Executor
        val eventLogger = LoggerFactory.create(options.loggingName())
        secondary = Recognizer(recognizerTask, executor, eventLogger, options)
    }

    /**
     * Kind 11 stores the arguments swapped: the first goes into secondary and the second into
     * primary.
     */
    constructor(primary: S2_2?, secondary: S2_2?) {
        kind = 11
        this.secondary = primary
        this.primary = secondary
    }

    /**
     * Kind 12: the options in secondary supply logger and serializer, and primary's
     * ValueHolder(18) holds the LazyEvaluator of counters used by incrementCount and
     * attachReportToEnvelope.
     */
    constructor(options: SentryOptions?) {
        kind = 12
        this.secondary = options
        primary = ValueHolder(18)
    }

    /**
     * Kind 6 keeps the Context and CaptureConfig that decodeCaptureImage and recognizeText read.
     */
    constructor(context: Context, captureOptions: CaptureOptions?, config: CaptureConfig?) {
        kind = 6
        this.primary = context
        secondary = config
    }

    fun triggerOnDiscard() {
        (secondary as SentryOptions).onDiscard
    }

    /**
     * Call on a kind 6 holder. It builds a fresh kind 8 holder from the CaptureConfig in
     * secondary, so each call creates its own Recognizer and closes it in finally, even when
     * recognition throws or the coroutine is cancelled. Lines are joined with newlines, and a null
     * list or blank result gives null.
     */
    suspend fun recognizeText(bitmap: Bitmap): String? {
        val recognition = TaggedHolder(secondary as CaptureConfig?)
        try {
            val list = recognition.recognizeTextList(bitmap) as List<*>?
            var text: String? = null
            if (list != null) {
                val joined = list.joinToString("\n", transform = Transforms(28))
                if (!joined.isBlank()) {
                    text = joined
                }
            }
            return text
        } finally {
            (recognition.secondary as Recognizer).close()
        }
    }

    // Runs the recognizer on the bitmap; image construction is logged at most every 30 seconds.
    suspend fun recognizeTextList(bitmap: Bitmap): Any? = suspendCancellableCoroutine<Any?> { continuation ->
        val recognizer = secondary as Recognizer
        // elapsed runs from here until the logger is resolved, and that duration is what gets
        // logged.
        val startTime = SystemClock.elapsedRealtime()
        val image = SourceImage(bitmap)
        val height = bitmap.height
        val width = bitmap.width
        val allocationByteCount = bitmap.allocationByteCount
        val logger = synchronized(LoggerRegistry::class.java) {
            val setFlags = (1 or 2).toByte()
            if (setFlags.toInt() != 3) {
                val missing = StringBuilder()
                if (setFlags.toInt() and 1 == 0) {
                    missing.append(" enableFirelog")
                }
                if (setFlags.toInt() and 2 == 0) {
                    missing.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:" + missing.toString())
            }
            val loggerOptions = LoggerOptions()
            synchronized(LoggerRegistry::class.java) {
                // The logger cache is created lazily under the class lock, so concurrent first
                // calls create only one; the nested lock is the same one, which Java monitors
                // allow.
                if (LoggerRegistry.loggers == null) {
                    LoggerRegistry.loggers = InstanceCache(1)
                }
                LoggerRegistry.loggers.get(loggerOptions) as UsageLogger
            }
        }
        val elapsed = SystemClock.elapsedRealtime() - startTime
        val eventType = EventType.INPUT_IMAGE_CONSTRUCTION
        val now = SystemClock.elapsedRealtime()
        val lastLogTimes = logger.lastLogTimes
        // Throttled per event type: last log at 10,000 ms and now at 35,000 ms gives 25,000, not
        // over 30,000, so nothing is logged; at 40,001 ms it logs and stores the new time. The
        // first call always logs because no time is stored yet.
        if (lastLogTimes[eventType] == null || now - (lastLogTimes[eventType] as Long) > TimeUnit.SECONDS.toMillis(30L)) {
            lastLogTimes[eventType] = now
            val info = ImageInfoBuilder()
            info.inputSource = InputSource.BITMAP
            info.inputFormat = InputFormat.BITMAP
            // Masking with 0x7fffffff, and the long mask below, clears the sign bit, so the logged
            // sizes and duration are never negative.
            info.byteCount = allocationByteCount and 0x7fffffff
            info.height = height and 0x7fffffff
            info.width = 0x7fffffff and width
            info.durationMs = 0x7fffffffffffffffL and elapsed
            info.rotation = 0
            val imageInfo = ImageInfo(info)
            val payload = LogPayload(6, false)
            payload.imageInfo = imageInfo
            val event = LogEventBuilder()
            event.metadata = EventMetadata()
            event.payload = payload
            LogSetup.ensureReady()
            val versionTask = logger.versionTask
            // The version comes from the logger's version task once it has succeeded, otherwise
            // from VersionRegistry by library name; the log task then runs on the background
            // executor, off the calling thread.
            val version = if (versionTask.succeeded()) versionTask.result() as String else VersionRegistry.INSTANCE.versionOf(logger.libraryName)
            BackgroundExecutor.INSTANCE.execute(LogTask(logger, event, version))
        }
        // The closed check and the scheduling happen under one lock on the recognizer. A closed
        // recognizer fails with code 14, and an image under 32 pixels on either side fails with
        // code 3, without running recognition.
        val task = synchronized(recognizer) {
            if (recognizer.closed.get()) {
                TaskResults.failed(RecognitionException("This detector is already closed!", 14))
            } else if (image.width >= 32 && image.height >= 32) {
                // Runs once the recognizer task is loaded, on the recognizer's executor, with its
                // cancellation token.
                recognizer.task.runWhenLoaded(recognizer.executor, RecognitionCall(recognizer, image), recognizer.cancellation.token as CallbackAdapter)
            } else {
                TaskResults.failed(RecognitionException("InputImage width and height should be at least 32!", 3))
            }
        }
        // Success resumes the continuation with the task result; failure is handed to
        // TaskCallback.
        val onSuccess = CallbackAdapter(ContinuationResumer(continuation))
        task.onSuccess(CallbackExecutors.DEFAULT, onSuccess)
        task.onFailure(TaskCallback(7, this, continuation))
    }

    /**
     * On API 28 and above, ImageDecoder decodes the URI; below that, bounds are read first and
     * then a subsampled bitmap is decoded. Read and permission failures are logged and give null,
     * as does a stream the resolver cannot open.
     */
    private fun decodeBitmapFromUri(context: Context, value: Uri): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(context.contentResolver, value)
                ImageDecoder.decodeBitmap(source, HeaderListener())
            } else {
                val bounds = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // This pass fills only outWidth and outHeight and allocates no pixels.
                context.contentResolver.openInputStream(value)?.use { input ->
                    BitmapFactory.decodeStream(input, null, bounds)
                }

                // Halve the sample size until the longest side fits under 1600 pixels.
                var sampleSize = 1
                // Example: 5000×3000 gives 5000/2 = 2500 ≥ 1600, so sampleSize becomes 2; then
                // 5000/4 = 1250 < 1600 stops, decoding about 2500×1500, which decodeCaptureImage
                // then scales to 1600×960.
                while (max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= 1600) {
                    sampleSize *= 2
                }

                // A new stream is opened because the bounds pass consumed the first one.
                context.contentResolver.openInputStream(value)?.use { input ->
                    BitmapFactory.decodeStream(
                        input,
                        null,
                        BitmapFactory.Options().apply {
                            inSampleSize = sampleSize
                        }
                    )
                }
            }
        } catch (e: IOException) {
            Log.w("CaptureProcessor", "Attachment cannot be read", e)
            null
        } catch (e: SecurityException) {
            Log.w("CaptureProcessor", "Attachment access denied", e)
            null
        }
    }

    constructor(database: WorkDatabase_Impl?) {
        kind = 0
        primary = database
        secondary = EntityAdapter(database, 1)
    }

    companion object {
        // Only uniqueness violations (SQLite codes 2067 and 1555) are swallowed.
        @JvmStatic
        fun rethrowUnlessConstraint(error: SQLException) {
            val message = error.message
            if (message == null ||
                !message.contains("unique", true) &&
                !message.contains("2067", false) &&
                !message.contains("1555", false)
            ) {
                throw error
            }
        }

        @JvmStatic
        fun categoryOf(itemType: SentryItemType?): DataCategory = when (itemType) {
            SentryItemType.Event -> DataCategory.Error
            SentryItemType.Session -> DataCategory.Session
            SentryItemType.Transaction -> DataCategory.Transaction
            SentryItemType.UserFeedback -> DataCategory.UserReport
            SentryItemType.Feedback -> DataCategory.Feedback
            SentryItemType.Profile -> DataCategory.Profile
            SentryItemType.ProfileChunk -> DataCategory.ProfileChunkUi
            SentryItemType.Attachment -> DataCategory.Attachment
            SentryItemType.CheckIn -> DataCategory.Monitor
            SentryItemType.ReplayVideo -> DataCategory.Replay
            SentryItemType.Log -> DataCategory.LogItem
            SentryItemType.Span -> DataCategory.Span
            SentryItemType.TraceMetric -> DataCategory.TraceMetric
            else -> DataCategory.Default
        }

        // Decodes the attachment, scales it to at most 1600 pixels and optionally extracts its text.
        @JvmStatic
        suspend fun decodeCaptureImage(holder: TaggedHolder, uri: Uri, extractText: Boolean): Any {
            val bitmap = holder.decodeBitmapFromUri(holder.primary as Context, uri)
                ?: throw CaptureException("Image cannot be decoded")
            val largestSide = maxOf(bitmap.width, bitmap.height)
            // Example: 4000×3000 gives scale 0.4 and 1600×1200; an image whose longer side is
            // exactly 1600 is kept as is.
            val processedBitmap = if (largestSide > 1600) {
                val scale = 1600f / largestSide.toFloat()
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width.toFloat() * scale).roundToInt(),
                    (bitmap.height.toFloat() * scale).roundToInt(),
                    true
                )
            } else {
                bitmap
            }
            val recognizedText = if (extractText) {
                holder.recognizeText(processedBitmap)
            } else {
                null
            }
            val jpeg = processedBitmap.let {
                val output = ByteArrayOutputStream()
                // Encoded at JPEG quality 85; the size check below applies to these encoded bytes,
                // not to the bitmap's memory.
                it.compress(Bitmap.CompressFormat.JPEG, 85, output)
                output.toByteArray()
            }
            // 10,485,760 bytes is 10 MiB; a larger JPEG fails the whole capture rather than being
            // re-encoded.
            if (jpeg.size > 10_485_760) {
                throw CaptureException("Image is larger than 10485760 bytes")
            }
            // The file name uses the current epoch milliseconds; recognizedText is null when
            // extraction is off or no text was found.
            return CaptureAttachment(
                "capture-${System.currentTimeMillis()}.jpg",
                recognizedText,
                jpeg
            )
        }
    }

    /**
     * Writes a summary of the LoaderRegistry in secondary (kind 5); nothing is written when it
     * holds no loaders. Each entry lists its key, loader flags, running or cancelling tasks,
     * callbacks and data, with the prefix growing by spaces per nesting level.
     */
    fun dump(prefix: String?, writer: PrintWriter) {
        val loaderManager = secondary as LoaderRegistry
        if (loaderManager.loaders.size() > 0) {

            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = prefix + "    "
            for (i in 0 until loaderManager.loaders.size()) {
                val loaderInfo = loaderManager.loaders.valueAt(i) as LoaderEntry
                writer.print(prefix)
                writer.print("  #")
                writer.print(loaderManager.loaders.keyAt(i))
                writer.print(": ")
                writer.println(loaderInfo.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                // mId and mArgs are always printed as 0 and null rather than read from the entry.
                writer.print(0)
                writer.print(" mArgs=")
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(loaderInfo.loader)
                val loader = loaderInfo.loader
                val loaderPrefix = "$innerPrefix  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                // State lines are printed only when one of their flags is set, so an idle loader
                // adds no line here.
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loaderInfo.callbacks != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(loaderInfo.callbacks)
                    val callbacks = loaderInfo.callbacks
                    val callbacksPrefix = "$innerPrefix  "
                    writer.print(callbacksPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(callbacks.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                var data: Any? = null
                val current = loaderInfo.data
                // When the entry's data is the same object as E_2.k, null is printed instead.
                if (current !== E_2.k) {
                    data = current
                }
                val dataText = StringBuilder(64)
                ClassTags.appendShortTag(data, dataText)
                writer.println(dataText.append("}").toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // This mStarted reflects whether the entry has a positive active count, separate
                // from the loader's own started flag printed above.
                writer.println(loaderInfo.activeCount > 0)
            }
        }
    }

    /**
     * Only kinds 5 and 9 have their own text, and others fall back to the default identity string.
     * Kind 5 gives "LoaderManager{<identity hash in hex> in <owner tag>}}".
     */
    override fun toString(): String {
        when (kind) {
            5 -> {
                val sb = StringBuilder(128)
                sb.append("LoaderManager{")
                sb.append(Integer.toHexString(System.identityHashCode(this)))
                sb.append(" in ")
                ClassTags.appendShortTag(primary as v_2, sb)
                sb.append("}}")
                return sb.toString()
            }

            // Example: after addParam(3, "count") and addParam("fast", "mode"), this yields
            // "<simple name>{count=3, mode=fast}"; secondary must be non-null or the !! throws.
            9 -> {
                val sb = StringBuilder(100)
                sb.append(secondary!!::class.java.simpleName)
                sb.append('{')
                val c = primary as ArrayList<String>

                val n = c.size
                for (i in 0 until n) {
                    sb.append(c[i])
                    if (i < n - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}')
                return sb.toString()
            }
        }
        return super.toString()
    }

}
