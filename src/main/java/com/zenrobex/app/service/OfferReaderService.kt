/*
 * The app's accessibility service: while a platform's app shows a job offer, it reads the offer
 * from the windows on screen, evaluates it against the rules of the profile in force, keeps it as
 * the live offer the overlay shows, records it in the offer history and settles it when the user
 * or the policy decides or the offer leaves the screen. Platforms are known by the package names of
 * the installed modules (ModuleRepository); a screen of any other app is ignored. Readings run one
 * at a time on a background scope, each after the package's cooldown: the windows become one
 * screen tree (WindowTreeCollector, at most 800 nodes), the module's spec reads it (FieldExtractor),
 * and when the tree lacks the offer's fields a screenshot's text (OCR, ML Kit text recognition)
 * becomes a second tree for the extractor. A screen that is no offer may be the platform's earnings
 * screen (the module's earningsToday selector), whose amount confirms the final earnings of the
 * accepted offers (confirmEarnings), or a trip screen (tripStart), which settles the offer on
 * screen as accepted in the platform app. The service owns the bubble (BubbleCoordinator): it
 * starts its render loop, tells it which app is in front, which packages belong to which platform
 * and their health, limits and actions, whether an offer card shows and which screens could not be
 * read, and runs the platform actions the bubble offers (going online or offline by tapping through
 * the platform app with the module's action selectors).
 */
package com.zenrobex.app.service

import android.accessibilityservice.AccessibilityService
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import app.bubble.BubbleCoordinator
import app.bubble.observeOffers
import app.bubble2.StillOnlineReminder
import app.codec.RuleDispatcher
import app.data.AppState
import app.db.queries.HourMinuteFormatter
import app.di.AppComponent
import app.di.ComponentWrapper
import app.extract.CaptureSession
import app.extract.FieldExtractor
import app.extract.FieldKey
import app.extract.MissingFields
import app.extract.ModuleSpec
import app.extract.NoOffer
import app.extract.NodeBounds
import app.extract.OfferFields
import app.extract.ParsedOffer
import app.extract.ParseResult
import app.extract.Presence
import app.extract.Rules
import app.extract.ScreenNode
import app.gk.state.ServiceMode
import app.history.HistoryEntry
import app.history.OfferEarningsStore
import app.modules.InstalledModules
import app.offer.OfferRepository
import app.offer2.ActionFailure
import app.offer2.EarningsSeen
import app.offer2.LiveOffer
import app.offer2.OfferCardWindow
import app.offer2.OverlayAppearance
import app.offer2.OcrWord
import app.offer2.OfferEvent
import app.offer2.OfferHistorySyncCoroutine
import app.offer2.OfferReadJob
import app.offer2.OfferSettledEvent
import app.offer2.OfferShown
import app.offer2.ParseFailed
import app.offer2.PresenceSeenEvent
import app.offer2.ScheduleUpdate
import app.offer2.TextBlockRectMapper
import app.offer2.TripEndedEvent
import app.offer2.TripStartedEvent
import app.offer2.WindowTreeCollector
import app.offer2.captureWindowSnapshot
import app.offer2.filterOcrBlocks
import app.offer2.isSolidColor
import app.offer2.platformOverlayPackage
import app.offers.Action
import app.trip.OfferAccepted
import app.trip.OfferDeclined
import app.trip.PickupDetected
import app.trip.TripEndDetected
import app.offers.Offer
import app.offers.OfferAction
import app.offers.OfferRecord
import app.offers.Platform
import app.offers.PlatformSelector
import app.offers.PlatformStatus
import app.offers.RuleProfile
import app.offers.Availability
import app.offers.DistanceUnit
import app.offers.VehicleListOps
import app.ui.theme.ProfileMode
import app.schedule.ui.toDisplayTrip
import app.schedule.ui.toDomainPath
import app.schedule.ui.toDomainSchedule
import app.schedule.ui.toDomainSettings
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import dagger.hilt.EntryPoints
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ride.filter.RideEvaluator

class OfferReaderService : AccessibilityService() {
    /** Readings, recording and decisions; one reading at a time through [readings]. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The service component (Hilt's ServiceC shape), over the app's singleton component. */
    internal lateinit var serviceComponent: ComponentWrapper
    private val component: AppComponent get() = serviceComponent.parent

    /** The recorded offers: rows are written through its DAO, earnings through its updates. */
    lateinit var history: OfferEarningsStore
    private lateinit var clock: Clock

    /** The app state as last stored; null until it is read or while none is stored. */
    @Volatile
    var settings: AppState? = null

    /** The offer on screen with its verdict, for the overlay; null when none is shown. */
    private val offerState = MutableStateFlow<LiveOffer?>(null)
    val currentOffer: StateFlow<LiveOffer?> = offerState.asStateFlow()

    /** The fields the live offer was read with, to tell the same offer from a new one. */
    private var currentFields: OfferFields? = null

    /** Offer, trip and reading events, in the order the readings found them. */
    private val eventFlow = MutableSharedFlow<OfferEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<OfferEvent> = eventFlow.asSharedFlow()

    /** Countdown jobs of automatic actions, by offer id. */
    private val autoJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /** Packages whose screen changed since the last reading; the newest wins. */
    private val readings = Channel<Reading>(Channel.CONFLATED)

    private class Reading(val packageName: String?, val eventType: Int?)

    /** Installed modules as last loaded, and when. */
    private var modules: InstalledModules = InstalledModules.EMPTY
    private var modulesLoadedAt: Instant? = null

    /** When the last screen tree was captured, per package; the cooldown counts from there. */
    private val lastReadAt = mutableMapOf<String, Instant>()
    private var treeCaptureStartedAt: Instant? = null

    /** Serializes earnings confirmations, so two readings can't give one amount twice. */
    private val earningsLock = Mutex()

    /** The bubble's windows and touches live on the main thread. */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The bubble over the other apps; null until the service is connected. */
    internal var bubble: BubbleCoordinator? = null

    /** The card that shows the live offer with its verdict; null until the service is connected. */
    var offerCard: OfferCardWindow? = null
        private set

    /** The last schedule update the bubble computed: the profile in force and why. */
    @Volatile
    private var schedule: ScheduleUpdate? = null

    /** The last action failure of a platform action, for the logs. */
    @Volatile
    var lastActionFailure: ActionFailure? = null
        private set

    override fun onServiceConnected() {
        super.onServiceConnected()
        serviceComponent = ComponentWrapper(EntryPoints.get(applicationContext, AppComponent::class.java))
        history = component.offerEarningsStoreProvider.get()
        clock = component.clockProvider.get()
        // ML Kit sets itself up through its init provider; where that did not run (a manifest
        // without the libraries' entries merged), OCR would find it uninitialized.
        MlKitContext.initializeIfNeeded(applicationContext)
        scope.launch {
            component.configSource.get().observe().collect { settings = it }
        }
        val coordinator = BubbleCoordinator(
            this,
            component.configSource.get(),
            component.liveSnapshotStoreProvider.get(),
            component.settingsProvider.get(),
            component.positionStoreProvider.get(),
            clock,
            component.bubbleConfigProvider.get(),
            mainScope,
            OfferRepository(::runPlatformAction),
            RuleDispatcher { update -> schedule = update },
        )
        bubble = coordinator
        coordinator.job = mainScope.launch { coordinator.observeOffers() }
        val card = OfferCardWindow(
            this,
            clock,
            onDecision = { id, accepted -> scope.launch { handleOfferVerdict(id, accepted) } },
            onCancelAuto = ::cancelAutoAction,
            onOpen = { id -> openPlatformApp(id) },
        )
        offerCard = card
        // The offer card follows the live offer; the bubble steps aside while it shows.
        mainScope.launch {
            var showing = false
            currentOffer.collect { live ->
                if (live != null) card.show(live, appearance(settings)) else card.hide()
                if ((live != null) != showing) {
                    showing = live != null
                    coordinator.setExpanded(showing)
                }
            }
        }
        // While the reader is paused, the selected platforms still seen online are the bubble's
        // still-online reminder, if the user keeps it on.
        scope.launch {
            combine(component.configSource.get().observe(), component.liveSnapshotStoreProvider.get().snapshots) { state, live ->
                StillOnlineReminder(
                    state.selectedPlatforms.filter { live.presenceFor(it) == PlatformStatus.ONLINE }
                        .takeIf { state.serviceState == ServiceMode.PAUSED && state.stillOnlineReminder }.orEmpty(),
                )
            }.collect(coordinator::setStatus)
        }
        scope.launch {
            events.collect { event ->
                if (event is ParseFailed) withContext(Dispatchers.Main) { coordinator.setPlatform(event.platform) }
            }
        }
        // Each shown offer is recorded and, when its policy acts on its own, counted down.
        scope.launch {
            events.collect { event ->
                if (event is OfferShown) OfferReadJob(this@OfferReaderService, event).invokeSuspend()
            }
        }
        // The live session's trip state machine follows the offers (mileage segments take their
        // kind and platform from it): a taken offer starts the approach, a trip screen the pickup,
        // an end screen the end of the trip; a platform's presence is kept beside it.
        scope.launch {
            val trips = component.liveSnapshotStoreProvider.get()
            events.collect { event ->
                val at = clock.instant()
                when (event) {
                    is OfferSettledEvent -> {
                        val offer = event.recorded.record.offer
                        when (event.recorded.record.action) {
                            // An offer taken in the platform app shows as its trip screen, which is the pickup below.
                            OfferAction.AUTO_ACCEPT, OfferAction.USER_ACCEPT -> if (event.acceptedInApp) trips.applyEvent(
                                OfferAccepted(offer.platform, offer.pickupKm, offer.pickupMin, modules.specs[offer.platform]?.tripStart != null, at),
                            )
                            OfferAction.AUTO_DECLINE, OfferAction.USER_DECLINE -> trips.applyEvent(OfferDeclined(offer.platform, at))
                            OfferAction.IGNORED -> Unit
                        }
                    }
                    is TripStartedEvent -> trips.applyEvent(PickupDetected(event.platform, at))
                    is TripEndedEvent -> trips.applyEvent(TripEndDetected(event.platform, at))
                    is PresenceSeenEvent -> trips.setPresence(event.platform, event.presence)
                    else -> Unit
                }
            }
        }
        scope.launch {
            for (reading in readings) {
                try {
                    val wait = getCooldownMillis(reading.eventType, reading.packageName)
                    if (wait < 0) continue
                    if (wait > 0) delay(wait)
                    handleReadingEvent(reading.packageName, reading.eventType)
                } catch (e: Exception) {
                    if (e is kotlinx.coroutines.CancellationException) throw e
                    Log.w(TAG, "Reading ${reading.packageName} failed", e)
                }
            }
        }
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null || !::serviceComponent.isInitialized) return
        // The event is recycled once this returns, so only its package and type are kept.
        readings.trySend(Reading(event.packageName?.toString(), event.eventType))
    }

    override fun onInterrupt() {}

    override fun onDestroy() {
        scope.cancel()
        bubble?.let { coordinator ->
            coordinator.job?.cancel()
            coordinator.bubbleWindow.dismiss()
        }
        offerCard?.hide()
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * How long to wait before reading [packageName]'s screen: what is left of the package's
     * cooldown since its last capture, 0 when it is over, or -1 when the event can be ignored: a
     * change within an app that no installed module reads, while no offer is shown. (A window
     * change of such an app is still looked at, for the app in front.)
     */
    suspend fun getCooldownMillis(eventType: Int?, packageName: String?): Long {
        val query = packageName ?: return 0
        val state: List<ModuleSpec> = specsForPackage(query) ?: return when {
            offerState.value != null -> 0
            eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED ||
                eventType == AccessibilityEvent.TYPE_WINDOWS_CHANGED -> 0
            else -> -1
        }
        val last = lastReadAt[query] ?: return 0
        // A window change starts a new screen, read at once; content changes within a screen
        // wait out the cooldown.
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return 0
        val interval = if (state.any { it.screenshot != null }) OCR_COOLDOWN_MS else READ_COOLDOWN_MS
        val elapsed = clock.millis() - last.toEpochMilli()
        return (interval - elapsed).coerceAtLeast(0)
    }

    /** Marks the start of a screen tree capture (WindowTreeCollector calls it first). */
    fun beginTreeCapture() {
        treeCaptureStartedAt = clock.instant()
    }

    /**
     * Reads the screen after an event from [packageName]: finds the platform app on screen,
     * extracts its offer (falling back to OCR), and shows, keeps or settles the live offer.
     */
    suspend fun handleReadingEvent(packageName: String?, eventType: Int?) {
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || modulesLoadedAt == null) {
            reloadModules()
        }
        val specs = packagesToSpecs()
        val snapshot = captureWindowSnapshot(this)
        val foreground = snapshot.windowSnapshots.value as String?
            ?: rootInActiveWindow?.packageName?.toString()
            ?: packageName
        // The platform app in front, else a platform's window shown over another app.
        val tag = foreground?.takeIf { it in specs }
            ?: platformOverlayPackage(snapshot.getWindowInfos().filterIsInstance<app.offer2.WindowSummary>(), specs.keys.toList())
        updateScene(foreground)
        if (tag == null) {
            // No platform on screen: the offer it showed is gone.
            offerState.value?.let { settle(it, OfferAction.IGNORED, acceptedInApp = false) }
            return
        }
        // Platforms that share one app (Uber and Uber Eats) each have a module: all are tried.
        val appSpecs = specs.getValue(tag)
        val roots = snapshot.findRootsByPackage(appSpecs.flatMap { it.packageNames }.toSet()).filterIsInstance<android.view.accessibility.AccessibilityNodeInfo>()
        val tree = WindowTreeCollector(roots, this)
        lastReadAt[tag] = treeCaptureStartedAt ?: clock.instant()
        val (spec, result) = recognise(appSpecs, tree)
        when (result) {
            is ParsedOffer -> showOffer(spec, result.fields)
            is MissingFields -> readWithOcr(tag, appSpecs, spec, tree, snapshot.windows, result.missing)
            NoOffer -> {
                if (!tree.hasText()) {
                    // A screen drawn without text nodes can only be read from its pixels.
                    readWithOcr(tag, appSpecs, spec, tree, snapshot.windows, emptySet())
                    return
                }
                appSpecs.forEach { onOtherScreen(it.platform, it, tree) }
            }
        }
    }

    /**
     * The module of [specs] (those of one app) that recognises [tree], with what it read: the
     * first that reads an offer, else the first that finds one with fields missing, else the first.
     */
    private fun recognise(specs: List<ModuleSpec>, tree: ScreenNode): Pair<ModuleSpec, ParseResult> {
        val results = specs.map { it to FieldExtractor(it).resolve(tree) }
        return results.firstOrNull { it.second is ParsedOffer } ?: results.firstOrNull { it.second != NoOffer } ?: results.first()
    }

    /** Reads [tree] again together with a screenshot's text; an offer still unread is a reading failure. */
    private suspend fun readWithOcr(
        packageName: String,
        specs: List<ModuleSpec>,
        spec: ModuleSpec,
        tree: ScreenNode,
        windows: List<*>,
        missing: Set<FieldKey>,
    ) {
        val words = try {
            runOcr(packageName)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.w(TAG, "OCR of $packageName failed", e)
            null
        }
        if (words != null) {
            // Text under the app's own overlay windows is not the platform's.
            val ownWindows = windows.filterIsInstance<AccessibilityWindowInfo>()
                .filter { it.type == AccessibilityWindowInfo.TYPE_ACCESSIBILITY_OVERLAY }
                .map { window ->
                    val rect = android.graphics.Rect().also(window::getBoundsInScreen)
                    NodeBounds(rect.left, rect.top, rect.right, rect.bottom)
                }
            val ocr = filterOcrBlocks(words, ownWindows)
            val combined = ScreenNode(className = "zenrobex.Windows", children = listOf(tree, ocr))
            val (read, result) = recognise(specs, combined)
            when (result) {
                is ParsedOffer -> {
                    showOffer(read, result.fields)
                    return
                }
                is MissingFields -> {
                    eventFlow.emit(ParseFailed(read.platform, result.missing))
                    return
                }
                NoOffer -> {}
            }
        }
        if (missing.isNotEmpty()) {
            eventFlow.emit(ParseFailed(spec.platform, missing))
        } else {
            specs.forEach { onOtherScreen(it.platform, it, tree) }
        }
    }

    /**
     * The text lines of a screenshot of the screen, for the module of [packageName]; null when
     * the package has no module, no screenshot can be had, or the screenshot is one flat colour
     * (a secure window comes out black).
     */
    suspend fun runOcr(packageName: String?): List<OcrWord>? {
        val state: List<ModuleSpec> = packageName?.let { specsForPackage(it) } ?: return null
        Log.d(TAG, "OCR of ${state.map { it.platform }} ($packageName)")
        val bitmap = (screenshotSource?.invoke(this) ?: takeScreenshotBitmap()) ?: return null
        if (bitmap.isSolidColor()) return null
        val recognizer = textRecognizer ?: defaultRecognizer
        return suspendCancellableCoroutine { cont ->
            // The listeners run where the task completes; the continuation resumes this coroutine.
            recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(Executor(Runnable::run), TextBlockRectMapper(cont)::invoke)
                .addOnFailureListener(Executor(Runnable::run)) { cont.resumeWithException(it) }
        }
    }

    private val defaultRecognizer: TextRecognizer by lazy {
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    /** A software copy of a screenshot of the default display (API 30 and up). */
    private suspend fun takeScreenshotBitmap(): Bitmap? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        return suspendCancellableCoroutine { cont ->
            takeScreenshot(
                Display.DEFAULT_DISPLAY,
                mainExecutor,
                object : TakeScreenshotCallback {
                    override fun onSuccess(screenshot: ScreenshotResult) {
                        val buffer = screenshot.hardwareBuffer
                        val bitmap = try {
                            Bitmap.wrapHardwareBuffer(buffer, screenshot.colorSpace)
                                ?.copy(Bitmap.Config.ARGB_8888, false)
                        } catch (e: RuntimeException) {
                            null
                        } finally {
                            buffer.close()
                        }
                        cont.resume(bitmap)
                    }

                    override fun onFailure(errorCode: Int) {
                        cont.resume(null)
                    }
                },
            )
        }
    }

    /**
     * A screen of [platform] that shows no offer: an earnings screen confirms earnings, a screen
     * that shows the driver online or offline (the module's presence rules) is the platform's
     * presence, a trip screen settles the offer as accepted in the platform app, and otherwise the
     * offer on screen (if it was this platform's) is gone.
     */
    private suspend fun onOtherScreen(platform: Platform, spec: ModuleSpec, tree: ScreenNode) {
        spec.earningsToday?.let { selector ->
            // The amount is read with the module's own price patterns within the selected node.
            val earningsSpec = spec.copy(
                detect = Rules(anyOf = listOf(selector)),
                extract = mapOf(FieldKey.PRICE to spec.extract.getValue(FieldKey.PRICE).map { it.copy(scope = selector) }),
                required = setOf(FieldKey.PRICE),
                requiredAnyOf = arrayListOf(),
            )
            val result = FieldExtractor(earningsSpec).resolve(tree)
            if (result is ParsedOffer) {
                confirmEarnings(EarningsSeen(platform, result.fields.price, clock.instant()))
            }
        }
        spec.presence?.let { rules ->
            when {
                rules.online != null && screenMatches(spec, rules.online, tree) -> eventFlow.emit(PresenceSeenEvent(platform, Presence.ONLINE))
                rules.offline != null && screenMatches(spec, rules.offline, tree) -> eventFlow.emit(PresenceSeenEvent(platform, Presence.OFFLINE))
            }
        }
        val live = offerState.value
        if (spec.tripStart != null && screenMatches(spec, spec.tripStart, tree)) {
            eventFlow.emit(TripStartedEvent(platform))
            if (live != null && live.platform == platform) {
                // The offer was taken in the platform app.
                settle(live, if (live.action == Action.AUTO_ACCEPT) OfferAction.AUTO_ACCEPT else OfferAction.USER_ACCEPT, acceptedInApp = false)
            }
            return
        }
        if (spec.tripEnd != null && screenMatches(spec, spec.tripEnd, tree)) {
            eventFlow.emit(TripEndedEvent(platform))
        }
        if (live != null && live.platform == platform) settle(live, OfferAction.IGNORED, acceptedInApp = false)
    }

    /** Whether [rules] accept the screen [tree], judged by the module's own selectors. */
    private fun screenMatches(spec: ModuleSpec, rules: Rules, tree: ScreenNode): Boolean =
        FieldExtractor(spec.copy(detect = rules)).resolve(tree) != NoOffer

    /**
     * Makes [fields] the live offer: the same offer on screen again changes nothing, a higher
     * price for the same trip keeps the offer's id with its previous price, and anything else
     * settles the previous offer and starts a new one.
     */
    private suspend fun showOffer(spec: ModuleSpec, fields: OfferFields) {
        val platform = spec.platform
        val current = offerState.value
        val previous = currentFields.takeIf { current != null && current.platform == platform }
        if (previous != null && fields.isPriceEqualTo(previous)) return
        val raised = previous != null && fields.isPriceAbove(previous)
        if (current != null && !raised) settle(current, OfferAction.IGNORED, acceptedInApp = false)
        val state = settings ?: component.configSource.get().fetchConfig() ?: run {
            Log.w(TAG, "No app state; the $platform offer is not evaluated")
            return
        }
        val now = clock.instant()
        val zone = clock.zone
        val offer = Offer(
            id = if (raised && current != null) current.id else UUID.randomUUID().toString(),
            platform = platform,
            time = HourMinuteFormatter.formatHourMinute(now, zone),
            price = fields.price,
            pickupKm = fields.pickupKm,
            pickupMin = fields.pickupMin,
            tripKm = fields.tripKm,
            tripMin = fields.tripMin,
            stops = fields.stops ?: 1,
            orders = fields.orders ?: 1,
            batched = (fields.orders ?: 1) > 1,
            riderRating = fields.riderRating,
            rideType = fields.rideType,
            visibleTip = fields.visibleTip,
            merchant = fields.merchant,
            destinationName = fields.destinationName,
            previousPrice = if (raised) current?.offer?.price else null,
            routeIncludesPickup = fields.routeIncludesPickup,
        )
        val profile = activeProfile(state, now, zone)
        val evaluation = RideEvaluator().evaluateOffer(
            offer,
            profile.ruleSetFor(platform),
            state.zones.map { it.toDomainPath() },
        )
        val base = state.policy.toDomainSettings()
        val policy = base.perPlatform[platform]?.let { base.withPreset(it.preset) } ?: base
        // A platform whose module doesn't allow automatic actions always asks.
        val autoAvailable = modules.limits[platform]?.autoAvailable != false
        val action = policy.resolve(evaluation).takeIf { autoAvailable } ?: Action.ASK
        val live = LiveOffer(offer.id, offer, evaluation, policy, action, profile.name, spec.version, now)
        currentFields = fields
        offerState.value = live
        eventFlow.emit(OfferShown(live))
    }

    /**
     * Records [live] as shown (no decision yet) and, when its policy acts on its own, settles it
     * with that action once the countdown ends unless the user decides first.
     */
    suspend fun handleOfferVerdict(live: LiveOffer) {
        record(live, OfferAction.IGNORED)
        val autoAt = live.autoAt ?: return
        autoJobs.remove(live.id)?.cancel()
        autoJobs[live.id] = scope.launch {
            delay((autoAt.toEpochMilli() - clock.millis()).coerceAtLeast(0))
            autoJobs.remove(live.id)
            handleOfferVerdict(live.id)
        }
    }

    /** The countdown of the live offer [offerId] ended: it is settled with its policy's action. */
    suspend fun handleOfferVerdict(offerId: String?) {
        val live = offerState.value?.takeIf { it.id == offerId } ?: return
        settle(
            live,
            if (live.action == Action.AUTO_ACCEPT) OfferAction.AUTO_ACCEPT else OfferAction.AUTO_DECLINE,
            acceptedInApp = live.action == Action.AUTO_ACCEPT,
        )
    }

    /** The user's choice on the offer card for the live offer [offerId]. */
    suspend fun handleOfferVerdict(offerId: String?, accepted: Boolean) {
        val live = offerState.value?.takeIf { it.id == offerId } ?: return
        settle(live, if (accepted) OfferAction.USER_ACCEPT else OfferAction.USER_DECLINE, acceptedInApp = accepted)
    }

    /** How the overlay looks under [state]: the app's language, theme and distance unit. */
    private fun appearance(state: AppState?): OverlayAppearance =
        OverlayAppearance(
            state?.language,
            state?.themeMode ?: ProfileMode.SYSTEM,
            state?.distanceUnit ?: state?.country?.let(VehicleListOps::unitFor) ?: DistanceUnit.KM,
        )

    /** Brings the app of the live offer [offerId]'s platform to the front. */
    private fun openPlatformApp(offerId: String) {
        val live = offerState.value?.takeIf { it.id == offerId } ?: return
        val intent = modules.specs[live.platform]?.packageNames.orEmpty()
            .firstNotNullOfOrNull { packageManager.getLaunchIntentForPackage(it) } ?: return
        startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Stops the countdown of the live offer [offerId], so the user decides ("I decide"). */
    fun cancelAutoAction(offerId: String) {
        autoJobs.remove(offerId)?.cancel()
    }

    /** Ends the live offer [live] with [action], records it and tells who listens. */
    private suspend fun settle(live: LiveOffer, action: OfferAction, acceptedInApp: Boolean) {
        // Only one of the reading, the user and the countdown settles an offer.
        if (!offerState.compareAndSet(live, null)) return
        currentFields = null
        autoJobs.remove(live.id)?.cancel()
        val recorded = record(live, action)
        eventFlow.emit(OfferSettledEvent(recorded, acceptedInApp))
    }

    /** Writes [live] to the offer history with [action] (the row is replaced when it exists). */
    private suspend fun record(live: LiveOffer, action: OfferAction): HistoryEntry {
        val entry = HistoryEntry(
            OfferRecord(
                offer = live.offer,
                evaluation = live.evaluation,
                action = action,
                finalEarnings = null,
                tip = null,
                profileName = live.profileName,
                timeline = emptyList(),
                summary = null,
            ),
            live.shownAt,
        )
        OfferHistorySyncCoroutine(this, entry).run()
        return entry
    }

    /** The versions of the platforms' apps on this device, as one label (PlatformVersionLoader). */
    val platformAppVersions: PlatformAppVersions by lazy {
        PlatformAppVersions(component.moduleVersionResolverProvider.get())
    }

    /** The recorded offers changed. */
    fun onHistoryChanged() {
        // The bubble's earnings are read again.
        bubble?.refreshes?.update { it + 1 }
    }

    /**
     * What [seen] shows beyond the final earnings already confirmed today on its platform is
     * recorded as the final earnings of the oldest accepted offer still without them.
     */
    suspend fun confirmEarnings(seen: EarningsSeen) {
        earningsLock.withLock {
            val since = workDayStart(seen.seenAt)
            val pending = history.loadPendingEarnings(seen.platform, since)
            if (pending.isEmpty()) return
            val confirmed = history.loadPendingSince(since)
                .filter { it.record.offer.platform == seen.platform }
                .sumOf { it.record.finalEarnings ?: 0.0 }
            val amount = Math.round((seen.amount - confirmed) * 100) / 100.0
            if (amount <= 0.0) return
            for (current in pending) {
                // A row confirmed meanwhile matches no update; the next one takes the amount.
                if (history.hasPendingOffer(current.offerId, amount)) {
                    onHistoryChanged()
                    return
                }
            }
        }
    }

    /** Start of the work day that [instant] falls in, at the app's work-day start hour. */
    private fun workDayStart(instant: Instant): Instant {
        val zone: ZoneId = clock.zone
        val local = instant.atZone(zone)
        val hour = settings?.workDayStartHour ?: 4
        var start = local.toLocalDate().atTime(hour, 0).atZone(zone)
        if (start.isAfter(local)) start = start.minusDays(1)
        return start.toInstant()
    }

    /**
     * The profile in force at [now], as the schedule gives it (a manual switch while it lasts,
     * else a profile whose window covers [now], else the one last picked by hand); the bubble's
     * last schedule update when it was computed over this same state.
     */
    private fun activeProfile(state: AppState, now: Instant, zone: ZoneId): RuleProfile {
        val profiles = state.profiles.map { it.toDomainSchedule() }
        val applied = schedule?.takeIf { it.state == state && (it.applied.until?.isAfter(now) ?: true) }?.applied
            ?: state.toDisplayTrip(zone).at(now)
        return profiles.firstOrNull { it.id == applied.profileId } ?: profiles.first()
    }

    /**
     * Tells the bubble what is on screen: the app in front and, from the installed modules, the
     * platforms' packages, which are unhealthy, their limits and the actions their modules have.
     */
    private fun updateScene(foreground: String?) {
        val coordinator = bubble ?: return
        val modules = modules
        val specs = modules.specs.values.filterNotNull()
        coordinator.uiState.update { scene ->
            scene.copy(
                foregroundPackage = foreground,
                // An app that two platforms share goes to the one the other links to (PlatformSelector).
                platformPackages = specs.flatMap { spec -> spec.packageNames.map { it to spec.platform } }
                    .sortedBy { it.second in PlatformSelector.alternatives.values }.toMap(),
                unhealthy = modules.health.filterValues { it != Availability.OK }.keys,
                platformActions = specs.associate { it.platform to it.actions.keys },
                limits = modules.limits,
            )
        }
    }

    /**
     * Runs [action] (going online or offline) in [platform]'s app by tapping, step by step, the
     * nodes its module's selectors find; when the first step is hidden, the module's reveal is
     * tapped first. False when the module has no such action or a step can't be found.
     */
    suspend fun runPlatformAction(platform: Platform, action: CaptureSession): Boolean {
        val spec = modules.specs[platform] ?: return false
        val steps = spec.actions[action].orEmpty()
        if (steps.isEmpty()) return false
        val extractor = FieldExtractor(spec)
        for (step in steps.indices) {
            var roots = platformRoots(spec)
            var tree = WindowTreeCollector(roots, this)
            var path = extractor.textsForAction(action, step, tree)
            if (path == null && step == 0) {
                val reveal = extractor.getActionTexts(action, tree)
                if (reveal != null && click(roots, reveal)) {
                    delay(ACTION_STEP_DELAY_MS)
                    roots = platformRoots(spec)
                    tree = WindowTreeCollector(roots, this)
                    path = extractor.textsForAction(action, step, tree)
                }
            }
            if (path == null || !click(roots, path)) {
                lastActionFailure = ActionFailure(action, step, tree)
                Log.w(TAG, "$action on $platform stopped at step $step")
                return false
            }
            delay(ACTION_STEP_DELAY_MS)
        }
        lastActionFailure = null
        return true
    }

    /** The root nodes of [spec]'s app on screen, as a reading takes them. */
    private fun platformRoots(spec: ModuleSpec): List<AccessibilityNodeInfo> =
        captureWindowSnapshot(this).findRootsByPackage(spec.packageNames).filterIsInstance<AccessibilityNodeInfo>()

    /**
     * Clicks the node at [path] in the tree built from [roots] (one root stands alone, several
     * are the children of a "zenrobex.Windows" node, as WindowTreeCollector builds them).
     */
    private fun click(roots: List<AccessibilityNodeInfo>, path: List<Int>): Boolean {
        var node: AccessibilityNodeInfo? = if (roots.size == 1) roots[0] else roots.getOrNull(path.firstOrNull() ?: -1)
        val rest = if (roots.size == 1) path else path.drop(1)
        for (index in rest) node = node?.takeIf { index < it.childCount }?.getChild(index)
        return node?.performAction(AccessibilityNodeInfo.ACTION_CLICK) == true
    }

    /** Loads the installed modules again (they change when the app syncs them). */
    private suspend fun reloadModules() {
        modules = component.moduleRepositoryProvider.get().fetchModules()
        modulesLoadedAt = clock.instant()
    }

    private suspend fun specsForPackage(packageName: String): List<ModuleSpec>? {
        if (modulesLoadedAt == null) reloadModules()
        return packagesToSpecs()[packageName]
    }

    /** Each package name of an installed module, with its modules (one app may serve two platforms). */
    private fun packagesToSpecs(): Map<String, List<ModuleSpec>> =
        modules.specs.values.filterNotNull()
            .flatMap { spec -> spec.packageNames.map { it to spec } }
            .groupBy({ it.first }, { it.second })

    private fun ScreenNode.hasText(): Boolean =
        !text.isNullOrBlank() || !contentDesc.isNullOrBlank() || children.any { it.hasText() }

    companion object {
        private const val TAG = "OfferReader"

        /** Least time between two readings of one platform's screen. */
        private const val READ_COOLDOWN_MS = 250L

        /** The same for modules read from screenshots (screenshots are rate-limited). */
        private const val OCR_COOLDOWN_MS = 1_000L

        /** Time for the platform app to react to one tap of a platform action. */
        private const val ACTION_STEP_DELAY_MS = 600L

        /**
         * The recognizer OCR uses: ML Kit's on-device Latin model unless another was handed in
         * (the stand-in of stubs/mlkit where the model can't run).
         */
        @JvmStatic
        @Volatile
        var textRecognizer: TextRecognizer? = null

        /**
         * Where OCR's screenshot comes from: the service's own takeScreenshot unless another
         * source was handed in (tests and the start under Robolectric, whose screenshots are
         * blank).
         */
        @JvmStatic
        @Volatile
        var screenshotSource: (suspend (AccessibilityService) -> Bitmap?)? = null
    }
}
