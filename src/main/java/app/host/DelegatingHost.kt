/*
 * Routes many unrelated callbacks through one untyped delegate field, casting it at each use to
 * the type that method expects, so an instance only works for the methods matching what its
 * constructor or getInstance stored. The main logic is a trip state machine: applyEvent runs
 * applyTimeouts, then the event, then applyTimeouts again, and finishTrip promotes a queued trip
 * when one ends, all reading limits from a TripRules delegate. collectExceptions walks a
 * throwable's cause and suppressed graph, building each entry with createSentryException. The
 * companion adds size and duration parsers and a lazily built singleton whose delegate comes from
 * b_2.a.
 */
package app.host

import G.U_2
import K.X_2
import O0.J_2
import P.I0_2
import app.host.b_2
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import androidx.profileinstaller.ProfileInstallReceiver
import app.offers.Platform
import app.profile.Profile
import app.profile.ProfileRepository
import app.session.SessionManager
import app.startup.SessionDependencies
import app.trip.AcceptedTrip
import app.trip.Moved
import app.trip.OfferAccepted
import app.trip.PickupDetected
import app.trip.ServiceStarted
import app.trip.ServiceStopped
import app.trip.TripEndDetected
import app.trip.TripEvent
import app.trip.TripRules
import app.trip.TripState
import app.trip.TripStatus
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import io.sentry.exception.ExceptionMechanismException
import io.sentry.protocol.Mechanism
import io.sentry.protocol.SentryException
import io.sentry.protocol.SentryStackFrame
import io.sentry.protocol.SentryStackTrace
import java.io.Serializable
import java.time.Duration
import java.time.Instant
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException

/**
 * Forwards library and app callbacks to a delegate object whose type depends on the constructor used.
 */
class DelegatingHost : l0.L, f.b_2<Any?>, l0.t_2, d2.c_2, N4.f_2<Any?>, o2.b_2, l.w_2, m.G0_2, m.Z_2, r1.d_2 {
    /**
     * Holds the object each method casts to its own expected type; calling a method whose cast
     * does not match the stored object throws ClassCastException.
     */
    @JvmField
    var delegate: Any? = null

    constructor()

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(openHelper: p2.e_2) {
        delegate = openHelper
    }

    constructor(kind: Int) {
        delegate = when (kind) {
            // 18 / 0.75 + 1 = 25, so eighteen entries fit under the default 0.75 load factor
            // without a rehash.
            8 -> LinkedHashMap<Any?, Any?>((18 / 0.75f + 1.0f).toInt())
            10 -> N4.o_2()
            15 -> Z1.h_2()
            25 -> io.sentry.transport.p_2()
            else -> U.e_2(arrayOfNulls<C.k_2>(16))
        }
    }

    constructor(data: ClipData, source: Int) {
        delegate = r1.c_2.c(data, source)
    }

    /**
     * Returns a new TripState or the same instance when the event changes nothing, such as
     * ServiceStarted while already online or any trip event while OFFLINE.
     */
    fun applyEvent(state: TripState, event: TripEvent): TripState {
        val status = state.status
        if (event is ServiceStarted) {
            if (status == TripStatus.OFFLINE) {
                return TripState(TripStatus.ONLINE, event.at)
            }
        } else if (event is ServiceStopped) {
            if (status != TripStatus.OFFLINE) {
                return TripState(TripStatus.OFFLINE, event.at)
            }
        } else if (status != TripStatus.OFFLINE) {
            // Timeouts run before the event so it is judged against the current status; for
            // example, an approach that has already timed out into IN_TRIP is treated as a trip.
            var next = applyTimeouts(state, event.at)
            val nextStatus = next.status
            if (event is OfferAccepted) {
                val accepted = AcceptedTrip(event.platform, event.pickupDistance, event.pickupMinutes, event.at, event.direct)
                next = when (nextStatus) {
                    // An offer accepted while online starts the approach; otherwise it is queued
                    TripStatus.ONLINE -> TripState(TripStatus.APPROACH, event.at, accepted)
                    else -> next.copy(pending = accepted)
                }
            } else if (event is PickupDetected) {
                val platform: Platform = event.platform
                val at = event.at
                if (nextStatus == TripStatus.ONLINE) {
                    // A pickup with no accepted offer starts an implicit direct trip with no
                    // pickup distance or minutes.
                    next = TripState(TripStatus.IN_TRIP, at, AcceptedTrip(platform, null, null, at, true))
                } else if (nextStatus == TripStatus.APPROACH && next.platform == platform) {
                    next = TripState(TripStatus.IN_TRIP, at, next.current, pending = next.pending)
                } else if (nextStatus.isActive() && next.platform != platform) {
                    // A pickup on another platform: use the queued trip if it matches, else start an implicit one
                    var pending = next.pending
                    // Example: approaching on A with B queued, a pickup on B makes B current and,
                    // because the status was APPROACH, re-queues A; the same pickup while IN_TRIP
                    // on A drops A.
                    val matching = if (pending != null && pending.platform == platform) pending else null
                    val current = matching ?: AcceptedTrip(platform, null, null, at, true)
                    if (matching != null) {
                        pending = null
                    }
                    val kept = pending ?: if (nextStatus == TripStatus.APPROACH) next.current else null
                    next = TripState(TripStatus.IN_TRIP, at, current, pending = kept)
                }
            } else if (event is TripEndDetected) {
                if (nextStatus.isActive()) {
                    if (next.platform == event.platform) {
                        val at = event.at
                        // An end seen too soon after the approach began is ignored, so a trip
                        // cannot end before minApproachBeforeEnd has passed since the approach
                        // started.
                        if (nextStatus != TripStatus.APPROACH ||
                            Duration.between(next.since, at) >= (delegate as TripRules).minApproachBeforeEnd
                        ) {
                            next = finishTrip(next, at)
                        }
                    }
                }
            } else if (event is Moved && nextStatus == TripStatus.APPROACH) {
                // Distance accumulates only during APPROACH; applyTimeouts compares it with the
                // pickup distance.
                next = next.copy(distance = next.distance + event.distance)
            }
            // Timeouts run again with the new state, so a trip whose limit was already passed when
            // the event arrived is finished or advanced in the same call.
            return applyTimeouts(next, event.at)
        }
        return state
    }

    fun updateHandleState(value: T0.y_2, position: Long, isStartHandle: Boolean, adjustment: E0.b1_2) {
        // The delegate is both an argument to X_2.a and the receiver of the chosen handle state; a
        // true result from J_2.b selects Cursor, anything else Selection.
        val handleState = if (J_2.b(X_2.a(delegate as X_2, value, position, isStartHandle, false, adjustment, false))) {
            U_2.Cursor
        } else {
            U_2.Selection
        }
        (delegate as X_2).o(handleState)
    }

    suspend fun refreshSessionIfNeeded() {
        val dependencies = delegate as SessionDependencies
        // A missing profile, or one without an active session, leaves the session untouched.
        val profile = (dependencies.profileRepository as ProfileRepository).getProfile() as Profile?
        if (profile?.activeSession != null) {
            (dependencies.sessionManager as SessionManager).refresh()
        }
    }

    /**
     * The method is synchronized on this instance and also takes the storage's own lock, so the
     * clear is ordered against other users of that lock.
     */
    @Synchronized
    fun clearStorage() {
        val storage = delegate as b_2
        val lock = storage.a
        lock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun a(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors, and data must then be a Throwable or null; every
        // other code logs at debug, and unlisted codes log an empty message.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun b(menu: l.l_2, allMenusAreClosing: Boolean) {
        (delegate as i.w_2).t(menu)
    }

    /**
     * Builds whatever extras, link URI and flags were set through h, p and r beforehand.
     */
    override fun c(): r1.g_2 = r1.g_2(B.y_2((delegate as ContentInfo.Builder).build()))

    /**
     * The file name is not used; the result always wraps the open helper's E0().
     */
    override fun d(fileName: String): o2.a_2 = h2.a_2((delegate as p2.e_2).E0())

    override fun e(): Long = (delegate as I0_2).c

    override fun f(result: Any?) {
        // The map's keys and values come from the same iteration, so grantResults[index] matches
        // permissions[index]; true becomes 0 (granted) and false -1 (denied).
        val map = result as Map<*, *>
        val permissions = (map.keys as Collection<String>).toTypedArray()
        val values = ArrayList(map.values)
        val grantResults = IntArray(values.size)
        for (index in 0 until values.size) {
            grantResults[index] = if (values[index] as Boolean) 0 else -1
        }
        val fragmentManager = delegate as O1.F_2
        // Requests are taken from the front of the queue, so results are matched to requests in
        // the order they were made.
        val info = fragmentManager.C.pollFirst() as O1.C_2?
        if (info == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = info.f
        if (fragmentManager.c.c(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
        }
    }

    /**
     * No work is needed for this callback.
     */
    override fun g(state: Int) {}

    override fun h(extras: Bundle?) {
        r1.c_2.f(delegate as ContentInfo.Builder, extras)
    }

    /**
     * Cancels only the callbacks posted with this menu as the token, which is how m posts its
     * delayed action.
     */
    override fun i(menu: l.l_2, item: l.n_2) {
        (delegate as l.f_2).k.removeCallbacksAndMessages(menu)
    }

    override fun j(value: Any?) {
        (delegate as (Any?) -> Unit).invoke(value)
    }

    /**
     * The value, mode and config are not used; every call wraps the same l0.g_2 delegate.
     */
    override fun k(value: Long, mode: a1.m_2, config: a1.c_2): l0.n_2 = l0.C_2(delegate as l0.g_2)

    override fun l(menu: l.l_2): Boolean {
        val callback: Window.Callback? = (delegate as i.w_2).q.callback
        // 108 is the support action bar window feature
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * All pending callbacks on the popup handler are cancelled first, so only the newest action is
     * left to run.
     */
    override fun m(menu: l.l_2, item: l.n_2) {
        val popup = delegate as l.f_2
        val handler: Handler = popup.k
        handler.removeCallbacksAndMessages(null)
        val infos = popup.m_3
        val size = infos.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            // Entries are matched by identity, not equality; a menu not in the list leaves index
            // at -1 and nothing is posted.
            if (menu === (infos[index] as l.e_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < infos.size) infos[index] as l.e_2 else null
        val action = H4.Q7(this, nextInfo, item, menu)
        // The action runs 200 ms later, posted with the menu as its token so that i can cancel it.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.k.postAtTime(action, menu, uptime)
    }

    override fun n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun o(state: Int) {}

    override fun p(linkUri: Uri?) {
        r1.c_2.e(delegate as ContentInfo.Builder, linkUri)
    }

    override fun q(position: Int, offset: Float) {}

    override fun r(flags: Int) {
        A2.d_2.v(delegate as ContentInfo.Builder, flags)
    }

    fun buildComponent(): M3.j {
        // A null context fails at once instead of producing a component whose providers have no
        // context.
        val context = delegate as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        val component = M3.j()
        component.g = O3.a_2.a(M3.l_2.a)
        val contextProvider = N3.e_2(3, context)
        component.k = contextProvider
        // component.k is assigned before it is read back below, and component.l before its own
        // read, so these steps must keep their order.
        val wrappedContextProvider = N3.e_2(0, contextProvider)
        component.h = O3.a_2.a(N3.g_2(contextProvider, wrappedContextProvider, 0))
        val storedContextProvider = component.k as N3.e_2
        component.l = N3.e_2(2, storedContextProvider)
        val firstProvider = O3.a_2.a(N3.e_2(1, storedContextProvider))
        val secondContextProvider = component.l as N3.e_2
        // The same sharedProvider instance is given to the scheduler and to all three of the
        // providers built after it.
        val sharedProvider = O3.a_2.a(N3.g_2(secondContextProvider, firstProvider, 1))
        component.i = sharedProvider
        val scheduling = M3.m_2(1)
        val currentContextProvider = component.k as N3.e_2
        val scheduler = M3.s_2(currentContextProvider, sharedProvider, scheduling, 1)
        val gProvider = component.g as L5.a_2
        val hProvider = component.h as L5.a_2
        val first = R3.c_2(gProvider, hProvider, scheduler, sharedProvider, sharedProvider)
        val second = S3.l_2(currentContextProvider, hProvider, sharedProvider, scheduler, gProvider, sharedProvider, sharedProvider)
        val third = S3.n_2(gProvider, sharedProvider, scheduler, sharedProvider)
        component.j = O3.a_2.a(M3.s_2(first, second, third, 0))
        return component
    }

    /**
     * A state with no current trip is returned unchanged, and TripRules is cast only when there is
     * one.
     */
    fun applyTimeouts(state: TripState, at: Instant): TripState {
        val current = state.current
        if (current != null) {
            val elapsed = Duration.between(state.since, at)
            val rules = delegate as TripRules
            if (state.status == TripStatus.IN_TRIP) {
                // Example: with a 90 minute tripTimeout, a trip whose since is 90 minutes before
                // at is finished; since was reset when the trip began, so the time counts from
                // pickup.
                if (elapsed >= rules.tripTimeout) {
                    return finishTrip(state, at)
                }
            } else if (state.status == TripStatus.APPROACH) {
                var limit = rules.directTimeout
                val direct = current.direct
                if (direct && elapsed >= limit) {
                    return finishTrip(state, at)
                }
                if (!direct) {
                    // The approach ends once the pickup distance is covered or the pickup window has passed
                    val pickupDistance = current.pickupDistance?.takeIf { it > 0.0 }
                    // A pickup distance of zero or less counts as absent, so only time can end
                    // such an approach.
                    if (pickupDistance == null || state.distance < pickupDistance) {
                        val minutes = current.pickupMinutes?.takeIf { it > 0 }
                        val pickupWindow = if (minutes != null) Duration.ofMinutes(minutes.toLong()) else rules.defaultPickupWindow
                        // Example: pickupMinutes 7 and directTimeout 5 minutes give a 7 minute
                        // limit; at 6 minutes the state is unchanged, at 7 it moves to IN_TRIP
                        // with since reset to at.
                        limit = maxOf(pickupWindow, limit)
                        if (elapsed < limit) {
                            return state
                        }
                    }
                    // Reaching the pickup distance or the time limit starts the trip instead of
                    // finishing it, keeping any queued trip.
                    return TripState(TripStatus.IN_TRIP, at, state.current, pending = state.pending)
                }
            }
        }
        return state
    }

    /**
     * Each exception is added to the front of the deque, so for A caused by B the deque ends as
     * [B, A].
     */
    fun collectExceptions(
        throwable: Throwable?,
        counter: AtomicInteger,
        visited: HashSet<Throwable>,
        exceptions: ArrayDeque<SentryException>,
        type: String?
    ) {
        // The first exception's parentId is the counter value on entry; recursive calls for
        // suppressed errors start from their parent's id, which links them to it.
        var parentId = counter.get()
        var error = throwable
        var mechanismType = type
        // A throwable already in visited stops the walk, so cause cycles and shared causes are
        // recorded once.
        while (error != null && visited.add(error)) {
            if (mechanismType == null) {
                mechanismType = "chained"
            }
            var current: Throwable = error
            val thread: Thread?
            val snapshot: Boolean
            val mechanism: Mechanism
            // A wrapper is unwrapped to its inner throwable, whose mechanism, thread and snapshot
            // flag are used in place of the defaults.
            if (current is ExceptionMechanismException) {
                mechanism = current.exceptionMechanism
                thread = current.thread
                snapshot = current.isSnapshot
                current = current.throwable
            } else {
                mechanism = Mechanism()
                thread = Thread.currentThread()
                snapshot = false
            }
            // The flag is true only when isHandled is exactly false; a null isHandled gives false.
            val includeSentryFrames = false == mechanism.isHandled
            val stackTrace = current.stackTrace
            val frames = (delegate as B.y_2).u(stackTrace, includeSentryFrames)
            exceptions.addFirst(createSentryException(current, mechanism, thread?.id, frames, snapshot))
            // A type already set on the mechanism is kept; otherwise the first entry gets the
            // caller's type and causes get chained.
            if (mechanism.type == null) {
                mechanism.type = mechanismType
            }
            // Example: with the counter starting at -1, the outer exception gets no parentId and
            // id 0, and its cause gets parentId 0 and id 1.
            if (counter.get() >= 0) {
                mechanism.parentId = parentId
            }
            parentId = counter.incrementAndGet()
            mechanism.exceptionId = parentId
            val suppressed = current.suppressed
            if (suppressed != null && suppressed.isNotEmpty()) {
                for (suppressedError in suppressed) {
                    collectExceptions(suppressedError, counter, visited, exceptions, "suppressed")
                }
            }
            error = current.cause
            mechanismType = null
        }
    }

    fun protocolValue(): io.sentry.protocol.c_2 {
        // Creates the value lazily on first call and returns the same one afterwards; any other
        // non-null delegate type makes the cast throw.
        if (delegate as io.sentry.protocol.c_2? == null) {
            delegate = io.sentry.protocol.c_2()
        }
        return delegate as io.sentry.protocol.c_2
    }

    fun notifyViewVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        // AutofillManager.notifyViewVisibilityChanged exists from API 27, so on older versions
        // this does nothing.
        if (Build.VERSION.SDK_INT >= 27) {
            (delegate as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    fun noOp() {}

    companion object {
        /**
         * Set once by getInstance and returned by every later call.
         */
        @JvmField
        var sharedInstance: DelegatingHost? = null

        @JvmStatic
        fun parseLongOrNull(text: String): Long? {
            return try {
                // The trim removes spaces and control characters, so " 42\n" gives 42; an empty or
                // non-numeric string gives null.
                text.trim { it <= ' ' }.toLong()
            } catch (e: NumberFormatException) {
                null
            }
        }

        /** Parses a size with a GB, MB, KB or B suffix into bytes. */
        @JvmStatic
        fun parseByteSize(text: String): Long? {
            val value = text.trim { it <= ' ' }
            try {
                // The GB, MB and KB checks come before the B check because those values also end
                // in B; for example, "2MB" gives 2 * 1048576 = 2097152.
                if (value.endsWith("GB")) {
                    return value.substring(0, value.length - 2).toLong() * 1073741824L
                }
                if (value.endsWith("MB")) {
                    return value.substring(0, value.length - 2).toLong() * 1048576L
                }
                if (value.endsWith("KB")) {
                    return value.substring(0, value.length - 2).toLong() * 1024L
                }
                if (value.endsWith("B")) {
                    return value.substring(0, value.length - 1).toLong()
                }
            } catch (e: NumberFormatException) {
            }
            // Values with no known suffix, or with a space before it such as "2 MB", fail to parse
            // and return null.
            return null
        }

        /** Parses a duration with an ms, ns, us or s suffix into milliseconds. */
        @JvmStatic
        fun parseMillis(text: String): Double? {
            val value = text.trim { it <= ' ' }
            try {
                // A bare zero is the only value accepted without a unit.
                if (value == "0") {
                    return 0.0
                }
                // The ms, ns and us checks come before s because those values also end in s; for
                // example, "1.5s" gives 1500.0 and "250us" gives 0.25.
                if (value.endsWith("ms")) {
                    return value.substring(0, value.length - 2).toDouble()
                }
                if (value.endsWith("ns")) {
                    return value.substring(0, value.length - 2).toDouble() / 1.0E6
                }
                if (value.endsWith("us")) {
                    return value.substring(0, value.length - 2).toDouble() / 1000.0
                }
                if (value.endsWith("s")) {
                    return value.substring(0, value.length - 1).toDouble() * 1000.0
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DelegatingHost {
            // Only the application context goes to storage, so the singleton does not keep the
            // caller's context.
            val applicationContext = context.applicationContext
            // Creation happens under the class lock, so concurrent first calls create one
            // instance.
            return synchronized(DelegatingHost::class.java) {
                var instance = sharedInstance
                if (instance == null) {
                    instance = DelegatingHost()
                    val storage = b_2.a(applicationContext)
                    instance.delegate = storage
                    storage.b()
                    val accountKey = storage.d("defaultGoogleSignInAccount")
                    // The stored options are only read and parsed when a default account key
                    // exists, and a JSON parse failure is ignored.
                    if (!TextUtils.isEmpty(accountKey)) {
                        val options = storage.d(b_2.f("googleSignInOptions", accountKey))
                        if (options != null) {
                            try {
                                GoogleSignInOptions.b(options)
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    sharedInstance = instance
                }
                instance
            }
        }

        @JvmStatic
        fun createSentryException(
            throwable: Throwable,
            mechanism: Mechanism?,
            threadId: Long?,
            frames: List<SentryStackFrame>?,
            snapshot: Boolean
        ): SentryException {
            val exceptionPackage = throwable.javaClass.getPackage()
            var className = throwable.javaClass.name
            val exception = SentryException()
            val message = throwable.message
            if (exceptionPackage != null) {
                // Example: java.lang.IllegalStateException gives type IllegalStateException and
                // module java.lang; a class with no package keeps its full name and a null module.
                className = className.replace(exceptionPackage.name + ".", "")
            }
            val packageName = exceptionPackage?.name
            // A null or empty frame list leaves the stack trace unset, so the snapshot flag
            // applies only when frames exist.
            if (frames != null && frames.isNotEmpty()) {
                val stackTrace = SentryStackTrace(frames)
                if (snapshot) {
                    stackTrace.snapshot = true
                }
                exception.stacktrace = stackTrace
            }
            exception.threadId = threadId
            exception.type = className
            exception.mechanism = mechanism
            exception.module = packageName
            exception.value = message
            return exception
        }

        /** Ends the current trip and moves on to the queued one, if any. */
        @JvmStatic
        fun finishTrip(state: TripState, at: Instant): TripState {
            // A queued trip restarts as an APPROACH with its accepted time and since both set to
            // at, and the queue is emptied; with nothing queued the state returns to ONLINE.
            val pending = state.pending
            if (pending != null) {
                val accepted = AcceptedTrip(pending.platform, pending.pickupDistance, pending.pickupMinutes, at, pending.direct)
                return TripState(TripStatus.APPROACH, at, accepted)
            }
            return TripState(TripStatus.ONLINE, at)
        }
    }
}
