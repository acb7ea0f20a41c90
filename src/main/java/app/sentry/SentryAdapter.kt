/*
 * Bundles many unrelated callback interfaces into one class. The constructor's tag picks which
 * branch of each override runs, and payload holds the object that branch casts and acts on. Each
 * branch casts payload to a fixed type, so a caller must pair the tag with the payload type that
 * the invoked method expects, or a ClassCastException follows. The branches cover task
 * cancellation, a database factory, shake-to-feedback, SQLite event-store upkeep, scope listeners,
 * screenshot selection, span-finish handling, lazy cache creation, a gzipped JSON POST transport,
 * task-result parsing and monitoring option setup. No state is kept beyond the two constructor
 * fields.
 */
package app.sentry

import B.y_2
import D2.f_2
import D6.v_2
import E0.b1_2
import F2.i_2
import G.O0_2
import H4.U6_2
import K3.c_2
import K3.d_2
import N4.o_2
import N5.x_2
import S.Y_2
import S3.k_2
import U4.e_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import h4.t_2
import io.sentry.E1_2
import io.sentry.ILogger
import io.sentry.M0_2
import io.sentry.Q2_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.T2_2
import io.sentry.V2_2
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.B0_2
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.H_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.Z_2
import io.sentry.android.core.v0_2
import io.sentry.e0_2
import io.sentry.q0_2
import io.sentry.util.g_2
import io.sentry.z1_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.jvm.internal.m_2
import app.support.A_2
import app.support.C_2
import monitoring.MonitoringConfig
import monitoring.ScopeValue
import q2.h_2

/**
 * Shared callback implementation: [tag] selects which behaviour runs and [payload] holds its captured state.
 */
class SentryAdapter(@JvmField val tag: Int, @JvmField val payload: Any?) :
    U3.b_2<Any?>, e_2<Any?>,
    f.b_2<Any?>, E1_2,
    V2_2,
    v0_2,
    io.sentry.util.e_2<Any?>,
    z1_2,
    N4.a_2<Any?, Any?>,
    N4.d_2<Any?>,
    p2.d_2 {

    /**
     * Named tag values used by the branches below. Other branches match on bare integers, so a new
     * tag must not clash with any literal already used in a when.
     */
    companion object {
        const val TAG_ANDROID_CORE_INIT_SOURCES_TIMEOUT = 7
        const val TAG_ANDROID_CORE_CREATE_CACHE = 19
        const val TAG_APPLY_SCOPE_TO_SCOPE_OBSERVERS = 20
        const val TAG_RUN_INTENT_TASK_CANCEL = 24
        const val TAG_COMPLETABLE_FUTURE_COMPLETE_TASK = 25
    }

    /**
     * Fixes tag 6 and stores the argument as payload after casting it to m_2, which throws if the
     * argument is not an m_2.
     */
    constructor(function: a6.e_2<*>) : this(6, function as m_2<*>)

    /**
     * Fixes tag 21 and keeps only the logger as payload, so guard is not used. Tag 21 reaches the
     * else branch of h, which passes this logger to g_2.b.
     */
    constructor(guard: g_2, logger: ILogger) : this(21, logger)

    /**
     * Tag 24 hands the Intent payload to A_2.b, and tag 25 completes C_2's b with null. Every
     * other tag treats payload as a ScheduledFuture and cancels it with false, so a run already in
     * progress is not interrupted.
     */
    override fun H(task: o_2) {
        when (this.tag) {
            TAG_RUN_INTENT_TASK_CANCEL -> A_2.b(this.payload as Intent)
            TAG_COMPLETABLE_FUTURE_COMPLETE_TASK -> {
                val c = this.payload as C_2
                c.b.d(null)
                return
            }

            else -> (this.payload as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Builds an h_2 helper from the Context payload together with the configuration's callback (e)
     * and name (d).
     */
    override fun a(configuration: C5.e_2): p2.e_2 {
        val context = this.payload as Context
        val callback = configuration.e as p2.c_2
        // A null or empty name is rejected before any helper exists. For example, d = "" throws
        // IllegalArgumentException.
        val name = configuration.d as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return h_2(
            context,
            name,
            callback,
            true,
            true
        )
    }

    /**
     * Shows feedback only when the weakly held activity is still alive, h is set, flag i is true,
     * k(activity) returns false and no dialog is already showing.
     */
    override fun b() {
        val integration = this.payload as FeedbackShakeIntegration
        val activity = integration.j?.get() as Activity?
        val dialogShowing = H_2.j.i
        if (activity != null
            && integration.h != null
            && integration.i
            && !integration.k(activity)
            && dialogShowing != true
        ) {
            // The dialog work must run on the activity's UI thread, so it is posted through
            // runOnUiThread with f_2 code 18 carrying the integration and the activity.
            activity.runOnUiThread(f_2(18, integration, activity))
        }
    }

    /**
     * Tag-selected jobs on a T3.h_2 store. Each wraps its SQL in a transaction that the finally
     * block ends. The transaction commits only if setTransactionSuccessful was reached, so a
     * throwing query rolls back the whole job.
     */
    override fun c(): Any? {
        val `this` = this.payload
        when (this.tag) {
            // Tag 1 reads every dropped-event row and folds the rows through R3.a_2 into map and
            // builder. It returns the P3.a_2 that N produces.
            1 -> {
                val store = `this` as T3.h_2
                P3.a_2.e
                val builder = i_2()
                // The builder starts with f and h null, an empty list in g and an empty string in
                // i, before the row callback fills it.
                builder.f = null
                builder.g = ArrayList<Any?>()
                builder.h = null
                builder.i = ""
                val map = HashMap<Any?, Any?>()
                val database = store.a()
                database.beginTransaction()
                val metrics: P3.a_2
                try {
                    metrics = T3.h_2.N(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        R3.a_2(store, map, builder, 3)
                    ) as P3.a_2
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }

            // Tag 2 uses cutoff = store.g.g() - store.i.d. For example, 100000 - 30000 gives
            // 70000, so rows with timestamp_ms below 70000 are counted and then deleted.
            2 -> {
                val store = `this` as T3.h_2
                val cutoff = store.g.g() - store.i.d
                val database = store.a()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // Counts are taken per transport_name before the delete so that each total can
                    // be recorded through D with MESSAGE_TOO_OLD. Deleting first would leave
                    // nothing to count.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.D(count.toLong(), P3.c_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed even if D throws, before the delete runs.
                        cursor.close()
                    }
                    // Reuses the same cutoff argument, so the deleted rows are the ones just
                    // counted. The deleted-row count is the return value.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }

            // Tag 3 clears the dropped-event counters and writes the current store.g.g() value
            // into last_metrics_upload_ms in one transaction. The counters therefore never reset
            // without the timestamp changing as well.
            3 -> {
                val store = (`this` as k_2).i as T3.h_2
                val database = store.a()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.g.g())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                // Any other tag treats payload as S3.m_2. It asks the store for the contexts
                // selected by b1_2(14) and calls c.a on each one with 1 and false.
                val scheduler = `this` as S3.m_2
                for (context in (scheduler.b as T3.h_2).k(b1_2(14)) as Iterable<M3.i_2>) {
                    scheduler.c.a(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Scope callbacks. Each tag casts payload to its own type, and every unmatched tag stores
     * scope.a() into slot 0 of a one-element array payload.
     */
    override fun d(scope: e0_2) {
        val `this` = this.payload
        when (this.tag) {
            // Tag 9 passes the ScopeValue's value to scope.D.
            9 -> scope.D((`this` as ScopeValue).value)
            12 -> {
                ActivityLifecycleIntegration.A
                // Tag 12 passes the String payload to scope.N.
                scope.N(`this` as String)
            }

            // Tag 14 copies the session start time into f only while f still holds 0. A time
            // already stored is never overwritten, and a missing session or start time leaves f at
            // 0.
            14 -> {
                val sessionStart = (`this` as Z_2).f
                if (sessionStart.get() == 0L) {
                    val session = scope.B()
                    if (session != null) {
                        val started = session.f
                        if (started != null) {
                            sessionStart.set(started.getTime())
                        }
                    }
                }
                return
            }

            // Tag 15 sets the AtomicBoolean payload to true when the scope has a session with a
            // start value. This branch never sets it back to false.
            15 -> {
                val session = scope.B()
                if (session != null && session.f != null) {
                    (`this` as AtomicBoolean).set(true)
                }
                return
            }

            17 -> {
                val detector = `this` as io.sentry.android.core.internal.gestures.g_2
                // Tag 17 gives scope.t a callback built from the detector and this scope.
                scope.t(O0_2(10, detector, scope))
            }

            else -> (`this` as Array<q0_2?>)[0] = scope.a()
        }
    }

    /**
     * Returns payload unchanged; container is not read.
     */
    override fun e(container: v_2): Any? {
        return this.payload
    }

    /**
     * Tag 7 forwards the result to the function held in the Y_2 payload's value. Every other tag
     * treats the result as a picked screenshot Uri for the feedback dialog.
     */
    override fun f(result: Any?) {
        when (this.tag) {
            TAG_ANDROID_CORE_INIT_SOURCES_TIMEOUT -> {
                ((this.payload as Y_2<*>).value as a6.c_2<Any?, Any?>).invoke(result)
                return
            }

            else -> {
                // A null Uri leaves the dialog unchanged.
                val uri = result as Uri?
                if (uri != null) {
                    val dialog = this.payload as io.sentry.android.core.d_2
                    val options = dialog.g as SentryOptions
                    val feedbackDialog = dialog.f as B0_2
                    val contentResolver = feedbackDialog.getContext().getContentResolver()

                    // -1 means the size is unknown; the limit is then checked when the feedback is captured.
                    var screenshotSize = -1L
                    try {
                        // Reads _size from the first row. A missing column (index -1) or a null
                        // cell keeps -1, and a null cursor skips the read. use closes the cursor.
                        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex("_size")
                                if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                                    screenshotSize = cursor.getLong(columnIndex)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // The error is passed to b_2.v and logged, then the size falls back to
                        // unknown, so the pick is still accepted.
                        io.sentry.util.b_2.v(e)
                        options.getLogger().l(
                            SentryLevel.WARNING,
                            "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.",
                            e
                        )
                        screenshotSize = -1L
                    }

                    val maxAttachmentSize = options.getMaxAttachmentSize()
                    val texts = feedbackDialog.i
                    // Unknown size (-1) never exceeds the limit. For example, 12000000 bytes
                    // against a 10000000-byte limit is dropped with a toast, while -1 is kept.
                    if (screenshotSize > maxAttachmentSize) {
                        options.getLogger().d(
                            SentryLevel.WARNING,
                            "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.",
                            options.getMaxAttachmentSize()
                        )
                        // Duration 0 is Toast.LENGTH_SHORT, and texts.v supplies the message.
                        Toast.makeText(
                            feedbackDialog.getContext(),
                            texts.v,
                            0
                        ).show()
                    } else {
                        // An accepted screenshot is stored as m, and the button text changes to
                        // texts.u.
                        feedbackDialog.m = uri
                        val btn = dialog.h as Button
                        btn.text = texts.u
                    }
                }
                return
            }
        }
    }

    /**
     * Notifies tracer.q of the finished span, then decides whether the tracer itself may finish.
     */
    override fun g(span: T2_2) {
        val tracer = this.payload as Q2_2
        val listener = tracer.q
        if (listener != null) {
            listener.d(span)
        }
        val finishStatus = tracer.f
        val rules = tracer.r
        // When rules.h is set, m() runs at once unless rules.g requires waiting. In that case any
        // child span with f false and b null causes an early return, so m() runs only once no such
        // child remains.
        if (rules.h != null) {
            if (rules.g) {
                val iterator = tracer.c.listIterator()
                while (iterator.hasNext()) {
                    val child = iterator.next() as T2_2
                    if (!child.f && child.b == null) {
                        return
                    }
                }
            }
            tracer.m()
            return
        }
        // Without rules.h, the tracer finishes through s only if finishStatus.a is set, passing
        // status b.
        if (finishStatus.a) {
            tracer.s(finishStatus.b, null)
        }
    }

    /**
     * Tag 19 returns the cache options' serializer. Tag 20 builds the breadcrumbs queue, and other
     * tags call g_2.b with a class name and the logger payload.
     */
    override fun h(): Any? {
        return when (this.tag) {
            TAG_ANDROID_CORE_CREATE_CACHE -> {
                val cache = this.payload as io.sentry.cache.c_2
                return cache.f.getSerializer()
            }

            TAG_APPLY_SCOPE_TO_SCOPE_OBSERVERS -> {
                val scopeCache = this.payload as io.sentry.cache.g_2
                val sentryOptions: SentryOptions = scopeCache.a
                // With no cache dir there is nowhere to store breadcrumbs, so a b_2 is returned in
                // place of a file-backed queue.
                val s: File? = io.sentry.cache.a_2.b(sentryOptions, ".scope-cache")
                return if (s == null) {
                    sentryOptions.getLogger().d(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                    io.sentry.cache.tape.b_2()
                } else {
                    val file = File(s, "breadcrumbs.json")
                    val queueFile: io.sentry.cache.tape.h_2 = try {
                        val maxBreadcrumbs = sentryOptions.getMaxBreadcrumbs()
                        // If the h_2 constructor throws after E opened the file, the file is
                        // closed before the rethrow, so the handle does not stay open.
                        val raf = io.sentry.cache.tape.h_2.E(file, false)
                        try {
                            io.sentry.cache.tape.h_2(file, raf, maxBreadcrumbs, false)
                        } catch (e: Throwable) {
                            raf.close()
                            throw e
                        }
                    } catch (e: IOException) {
                        // The queue file may be corrupt: delete it and try once more.
                        try {
                            // The queue file is rebuilt once. A second IOException is logged and
                            // falls back to b_2 rather than propagating.
                            file.delete()
                            val maxBreadcrumbs = sentryOptions.getMaxBreadcrumbs()
                            val raf = io.sentry.cache.tape.h_2.E(file, false)
                            try {
                                io.sentry.cache.tape.h_2(file, raf, maxBreadcrumbs, false)
                            } catch (e1: Throwable) {
                                raf.close()
                                throw e1
                            }
                        } catch (e1: IOException) {
                            sentryOptions.getLogger().l(
                                SentryLevel.ERROR,
                                "Failed to create breadcrumbs queue",
                                e1
                            )
                            return io.sentry.cache.tape.b_2()
                        }
                    }
                    // Wraps the queue in c_2 together with a y_2 (code 20) bound to this scope
                    // cache.
                    io.sentry.cache.tape.c_2(queueFile, y_2(20, scopeCache))
                }
            }

            else -> {
                return g_2.b(
                    "androidx.core.app.FrameMetricsAggregator",
                    this.payload as ILogger
                )
            }
        }
    }

    /**
     * Sends one batch as gzipped JSON by POST and maps the outcome to c_2(status, redirect URL,
     * nextRequestMillis).
     */
    @Throws(IOException::class)
    fun sendRequest(request: F2.m_2): c_2 {
        val backend = this.payload as d_2
        val logTag = "TRuntime.".concat("CctTransportBackend")
        // 4 is Log.INFO, so request logging happens only when INFO is enabled for this tag.
        val loggable = Log.isLoggable(logTag, 4)
        val url = request.g as URL
        if (loggable) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }

        val httpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from backend.g.
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.g)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed, so a 301, 302 or 307 reaches the code below with its
        // Location header.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", *arrayOf<String>("3.1.9")))
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")

        // The API key header is added only when request.i is non-null.
        val apiKey: String? = request.i as String?
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The writer is flushed before the use blocks close the gzip stream and then the
            // connection stream. This order lets buffered JSON reach the gzip stream before its
            // trailer is written.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoderHolder = backend.a
                    val batch = request.h as L3.i_2
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzipStream))
                    val encoderConfig = encoderHolder.g as a5.d_2
                    val encoder = a5.e_2(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d)
                    encoder.f(batch)
                    encoder.h()
                    encoder.b.flush()
                }
            }
        } catch (e: ConnectException) {
            U6_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return c_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            U6_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return c_2(500, null, 0L)
        } catch (e: Y4.b_2) {
            U6_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return c_2(400, null, 0L)
        } catch (e: IOException) {
            U6_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return c_2(400, null, 0L)
        }

        val responseCode = httpURLConnection.getResponseCode()
        val statusTag = "TRuntime.".concat("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }

        U6_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        U6_2.a(
            "CctTransportBackend", "Content-Encoding: %s",
            httpURLConnection.getHeaderField("Content-Encoding")
        )

        // Any non-redirect status other than 200 returns at once without reading a body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return c_2(responseCode, null, 0L)
            }
            httpURLConnection.getInputStream().use { inputStream ->
                val responseStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                responseStream.use {
                    val nextRequestMillis = L3.m_2.a(BufferedReader(InputStreamReader(it))).a
                    return c_2(responseCode, null, nextRequestMillis)
                }
            }
        }
        // For a redirect status, the Location header is returned as a URL so the caller can send
        // to it.
        val location = httpURLConnection.getHeaderField("Location")
        return c_2(responseCode, URL(location), 0L)
    }

    /**
     * Passes a new v_2(9) to the scope payload's C; container is not used.
     */
    override fun j(container: v_2) {
        (this.payload as e0_2).C(v_2(9))
    }

    @Throws(IOException::class)
    override fun k(task: o_2): Any? {
        // Runs under the task's lock. t_2.i requires task.c, and cancellation throws
        // CancellationException. An IOException failure is rethrown as is and any other failure is
        // wrapped in N4.g_2; otherwise task.e is the result.
        val result = synchronized(task.a) {
            t_2.i("Task is not yet complete", task.c)
            if (task.d) {
                throw CancellationException("Task is already canceled.")
            }
            // This check must come before the generic wrap so that callers still receive an
            // IOException.
            if (IOException::class.java.isInstance(task.f)) {
                throw IOException::class.java.cast(task.f)
            }
            val failure = task.f
            if (failure != null) {
                throw N4.g_2(failure)
            }
            task.e
        }
        // A null result bundle is treated as SERVICE_NOT_AVAILABLE.
        val bundle = result as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // Keys are tried in order: registration_id, then unregistered, then error. For example,
        // error=RST throws INSTANCE_ID_RESET, and error=X throws IOException("X").
        val string = bundle.getString("registration_id")
        if (string != null) {
            return string
        }
        val string2 = bundle.getString("unregistered")
        if (string2 != null) {
            return string2
        }
        val string3 = bundle.getString("error")
        if ("RST" == string3) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (string3 != null) {
            throw IOException(string3)
        }
        // A bundle with none of these keys is logged with a stack trace and treated as
        // unavailable.
        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    /**
     * Samples every event and takes the traces rate from the MonitoringConfig payload. It turns
     * off screenshots, view hierarchy, user-interaction breadcrumbs and tracing, and auto session
     * tracking, and turns ANR detection on.
     */
    fun configureOptions(options: SentryAndroidOptions) {
        val config = this.payload as MonitoringConfig
        options.setDsn("https://PUBLIC_KEY@sentry.example/PROJECT_ID")
        options.setEnvironment("prod")
        options.setRelease("0.1.36")
        options.setDist("26120101")
        options.setSampleRate(1.0)
        options.setTracesSampleRate(config.tracesSampleRate)
        // parseBoolean(null) returns false, so default PII is not sent.
        options.setSendDefaultPii(java.lang.Boolean.parseBoolean(null))
        val dataCollection = options.getDataCollection()
        // Flags a and e are cleared. b, c and the nested f and g each get the result of a separate
        // M0_2.a() call.
        dataCollection.a = false
        dataCollection.b = M0_2.a()
        dataCollection.c = M0_2.a()
        dataCollection.b(x_2.f)
        dataCollection.e = false
        val firstValue = M0_2.a()
        val nested = dataCollection.g
        nested.f = firstValue
        nested.g = M0_2.a()
        options.setAttachScreenshot(false)
        options.setAttachViewHierarchy(false)
        options.setEnableUserInteractionBreadcrumbs(false)
        options.setEnableUserInteractionTracing(false)
        options.setEnableAutoSessionTracking(false)
        options.setAnrEnabled(true)
        // b1_2 codes 24 and 25 supply the before-send and before-breadcrumb callbacks.
        options.setBeforeSend(b1_2(24))
        options.setBeforeBreadcrumb(b1_2(25))
    }

    fun updateScopeState() {
        val observer = this.payload as m_2<*>
        // Sets c0.n_2.g to the result of N applied to its current value and the payload, while
        // holding the c0.n_2.b lock. Two callers therefore cannot both read the old value and have
        // one overwrite the other's result.
        synchronized(c0.n_2.b) {
            c0.n_2.g = N5.n_2.N(c0.n_2.g as Iterable<Any?>, observer)
        }
    }

}
