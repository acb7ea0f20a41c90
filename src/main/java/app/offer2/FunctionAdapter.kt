/*
 * Sends each value from a flow to one of three receivers, chosen by kind: a live session service
 * reposts its notification, a retry controller takes a wanted flag, and a bubble coordinator turns
 * a frame into a bubble model and panel. emit casts the value and the target to the types for that
 * kind. getFunctionDelegate describes the same receiver and method as a function reference, and
 * equals and hashCode compare adapters through it. For bubble frames, emit first decides whether
 * the bubble may show and reports any change in that decision. If it may show, emit builds the
 * status and panel, writes them to the notifier's model, and adds the overlay window on the first
 * such frame only.
 */
package app.offer2

import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.bubble.BubbleCoordinator
import app.bubble.BubbleModel
import app.bubble.BubbleSceneFactory
import app.bubble.BubbleSettings
import app.bubble.InsetsListener
import app.bubble.OverlayFrame
import app.bubble.OverlayPanel
import app.bubble2.BubblePanel
import app.bubble2.BubblePlatformAction
import app.bubble2.BubblePlatformRow
import app.bubble2.BubbleProfile
import app.bubble2.BubbleSchedule
import app.bubble2.BubbleStatus
import app.extract.CaptureSession
import app.gk.state.ServiceMode
import app.offer.OfferPanelView
import app.offers.PlatformLimits
import app.offers.PlatformStatus
import app.offers.StatusOrder
import app.offers.VehicleListOps
import app.schedule.ui.TripDisplayMapper
import app.schedule.ui.toDomainSummary
import app.trip.TripStatus
import app.ui.PanelPlacement
import com.zenrobex.app.service.LiveSessionService
import java.time.Duration
import java.time.ZoneId
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Any kind other than 0 or 1 takes the bubble branch in both getFunctionDelegate and emit, and
 * target must match the type for its kind or the casts throw ClassCastException.
 */
class FunctionAdapter(
    val kind: Int, // 0=LiveSessionService, 1=RetryController, 2=BubbleCoordinator
    val target: Any,
) : FlowCollector<Any?>, kotlin.jvm.internal.FunctionAdapter {
    /**
     * Each call builds a fresh reference, so equals and hashCode below depend on the reference's
     * value equality rather than on identity.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> AdaptedFunctionReference(
            2, target as LiveSessionService, LiveSessionService::class.java, "notify",
            "notify(Lcom/zenrobex/app/service/LiveNotificationContent;)V", 4,
        )
        1 -> AdaptedFunctionReference(
            2, target as RetryController, RetryController::class.java, "want",
            "want(Z)V", 4,
        )
        else -> AdaptedFunctionReference(
            2, target as BubbleCoordinator, BubbleCoordinator::class.java, "render",
            "render(Lcom/zenrobex/app/service/bubble/BubbleCoordinator\$Frame;)V", 4,
        )
    }

    /**
     * Each branch casts value with as, so a value of the wrong type for kind throws
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val content = value as LiveNotificationContent
                val service = target as LiveSessionService
                // Values that arrive before started is set are dropped, not queued, so only the
                // first value after the start posts anything.
                if (!service.started) return
                val mgr = service.getSystemService(NotificationManager::class.java)
                // Posting again under the same id replaces the earlier notification, so each value
                // updates a single entry instead of adding one.
                mgr.notify(1, service.buildNotification(content))
            }
            1 -> {
                val retry = target as RetryController
                // The flag is stored before resolve runs, so resolve sees the new value.
                retry.active = value as Boolean
                retry.resolve()
            }
            else -> {
                val frame = value as app.bubble.Frame
                val coordinator = target as BubbleCoordinator

                // The state is stored even when it is null, so the coordinator always holds the
                // latest frame's state.
                coordinator.state = frame.state

                // The preferences the bubble decisions need, in one piece.
                val settings = frame.state?.let {
                    BubbleSettings(
                        enabled = it.bubbleEnabled,
                        overAllApps = it.bubbleOverAllApps,
                        onboardingDone = it.onboardingDone,
                        signedIn = it.account != null,
                        serviceState = it.serviceState,
                        platforms = it.selectedPlatforms,
                    )
                } ?: BubbleSettings.DEFAULT

                val scene = frame.scene

                // Why the bubble stays hidden; null when it may show.
                val reason = when {
                    frame.state == null -> "no app state"
                    scene.foregroundPackage == null -> "no foreground app"
                    !settings.enabled -> "bubble setting off"
                    !settings.onboardingDone -> "onboarding not done"
                    !settings.signedIn -> "signed out"
                    settings.serviceState == ServiceMode.OFF -> "service off"
                    scene.dismissed -> "dismissed"
                    // The banner stays away while an offer card is showing.
                    scene.offerShowing -> "offer card showing"
                    scene.foregroundPackage == coordinator.bubbleConfig.ownPackage ->
                        "Zenrobex in foreground"
                    scene.foregroundPlatform != null -> null
                    !settings.overAllApps ->
                        "${scene.foregroundPackage} is not a platform"
                    scene.foregroundPackage in coordinator.bubbleConfig.hiddenPackages ->
                        "${scene.foregroundPackage} is hidden"
                    else -> null
                }
                // The scheduler runs only when the reason changes, so repeated frames with the
                // same reason do nothing. Null counts as a value, so going from hidden to shown
                // calls it with null.
                if (reason != coordinator.status) {
                    coordinator.status = reason
                    coordinator.scheduler(reason)
                }
                val controller = coordinator.notifier
                // Any hiding reason dismisses the panel and returns before a model is written, so
                // a hidden bubble never gets a model update.
                if (frame.state == null || reason != null) {
                    controller.dismiss()
                    return
                }

                val state = frame.state
                // An unset distance unit falls back to the unit for the state's country.
                val theme = BubbleTheme(
                    language = state.language,
                    themeMode = state.themeMode,
                    distanceUnit = state.distanceUnit
                        ?: VehicleListOps.unitForCountry(state.country),
                )

                // How long a platform must hold its presence before the banner reports it in minutes.
                val dropsAfter = coordinator.preferences.snapshot.dropsAfter

                val live = frame.live
                // Holds platforms that are unhealthy or have a package on screen; as a set, a
                // platform in both counts once.
                val watchable = buildSet {
                    addAll(scene.unhealthy)
                    addAll(scene.platformPackages)
                }
                val foreground = scene.foregroundPlatform
                // A foreground platform is focused only if it is watchable, otherwise nothing is.
                // Without a foreground platform, the watchable platform with the lowest enum
                // ordinal is chosen, and an empty set gives null.
                val focused = if (foreground != null) {
                    foreground.takeIf { it in watchable }
                } else {
                    watchable.minByOrNull { it.ordinal }
                }
                // Rows cover the selected platforms, or every live platform when none are
                // selected. Presence checks in this order: unhealthy gives MAINTENANCE, then live
                // presence (defaulting to UNKNOWN), then COMING_SOON once panel buttons exist
                // without this platform. Rows are then sorted by status through StatusOrder.
                val platformStatuses = settings.platforms
                    .ifEmpty { live.platforms }
                    .map { platform ->
                        val presence = when {
                            platform in scene.unhealthy -> PlatformStatus.MAINTENANCE
                            platform in live.platforms -> live.presenceFor(platform)
                                ?: PlatformStatus.UNKNOWN
                            // The panel has read and this platform's button is missing.
                            scene.panelButtons.isNotEmpty() &&
                                platform !in scene.panelButtons.values -> PlatformStatus.COMING_SOON
                            else -> PlatformStatus.UNKNOWN
                        }
                        // A platform with no entry in limits gets PlatformLimits.DEFAULT.
                        BubblePlatformRow(platform, presence, scene.limits[platform] ?: PlatformLimits.DEFAULT)
                    }
                    .let { rows -> StatusOrder.sorted(rows) { it.status } }

                // A trip platform is passed only while the trip status is active.
                val status = BubbleSceneFactory.buildScene(
                    serviceState = settings.serviceState,
                    platforms = platformStatuses,
                    earnings = frame.earnings,
                    observedPlatform = focused,
                    maintenance = scene.foregroundPlatform?.let { setOf(it) } ?: emptySet(),
                    tripPlatform = live.trip.platform.takeIf { live.trip.status.isActive },
                    tripApproaching = live.trip.status == TripStatus.APPROACH
                )
                // The presence platform is kept only when the scene's presence is one of
                // liveStates.
                val presentationPlatform = status.presencePlatform?.takeIf {
                    status.presence in BubbleSceneFactory.liveStates
                }
                // Minutes exist only for ONLINE or OFFLINE with a sighting, measured from seenAt
                // to live.updatedAt and dropped below dropsAfter. Example: seenAt 10:00, updatedAt
                // 10:07:30 and dropsAfter of 5 minutes give 7, since toMinutes truncates; a
                // dropsAfter of 10 minutes gives null.
                val presenceSince = presentationPlatform?.let { platform ->
                    val state = live.presenceFor(platform)
                    val sighting = live.presence[platform]
                    val firstSeen = if (state == PlatformStatus.ONLINE || state == PlatformStatus.OFFLINE) {
                        sighting?.seenAt
                    } else {
                        null
                    }
                    firstSeen?.let { Duration.between(it, live.updatedAt) }
                        ?.takeIf { it >= dropsAfter }
                        ?.toMinutes()
                        ?.toInt()
                }
                val bubbleStatus = BubbleStatus(
                    state = status.state,
                    earnings = status.earnings,
                    platforms = status.platforms,
                    tripPlatform = status.tripPlatform,
                    tripApproaching = status.tripApproaching,
                    issuePlatform = status.issuePlatform,
                    presencePlatform = status.presencePlatform,
                    presence = status.presence,
                    presenceSinceMinutes = presenceSince,
                    platformCount = status.platformCount,
                    maintenance = status.maintenance,
                )

                // Time and zone come from the frame's update when it has one, else from the
                // coordinator's clock and the system zone.
                val now = frame.update?.now ?: coordinator.clock.instant()
                val zone = frame.update?.zone ?: ZoneId.systemDefault()
                val trip = TripDisplayMapper.toDisplayTrip(state, zone).evaluate(now)
                val panel = BubblePanel(
                    profiles = state.profiles.filter { it.enabled }.map { profile -> BubbleProfile(profile.id, profile.name, profile.icon) },
                    triggerPreview = trip.source,
                    schedulePreview = if (state.profiles.any { it.enabled && !it.schedule?.windows.isNullOrEmpty() }) {
                        BubbleSchedule(trip.status, trip.automaticChange?.atZone(zone)?.toLocalTime())
                    } else {
                        null
                    },
                    consentType = state.policy.consentType,
                    canSwitch = state.entitlement.toDomainSummary().capabilities().canSwitch,
                    focusedAction = scene.foregroundPlatform
                        ?.takeIf { it !in scene.unhealthy }
                        ?.let { platform ->
                            // Offer the switch that changes the platform's current presence.
                            val action = when (live.presenceFor(platform)) {
                                PlatformStatus.OFFLINE -> CaptureSession.GO_ONLINE
                                PlatformStatus.ONLINE, PlatformStatus.UNKNOWN, null -> CaptureSession.GO_OFFLINE
                                else -> null
                            }
                            // The action is offered only if the platform's available actions
                            // include it; otherwise focusedAction is null. It is also null for an
                            // unhealthy foreground platform.
                            action
                                ?.takeIf { it in scene.platformActions[platform].orEmpty() }
                                ?.let { BubblePlatformAction(platform, it) }
                        },
                    healthIssues = state.selectedPlatforms.filterNotNull().filter {
                        scene.limits[it]?.healthy == false
                    },
                    healthChecked = state.selectedPlatforms.isEmpty() || state.selectedPlatforms.any { platform ->
                        platform == null || scene.limits[platform]?.healthy != false
                    },
                    forgottenOnline = scene.stillOnline?.online.orEmpty(),
                    closeActions = scene.stillOnline?.online.orEmpty()
                        .filter { platform ->
                            platform !in scene.unhealthy &&
                                CaptureSession.GO_OFFLINE in scene.platformActions[platform].orEmpty()
                        }
                        .map { platform -> BubblePlatformAction(platform, CaptureSession.GO_OFFLINE) },
                )

                val point = coordinator.position

                // Writing the model is the live update; the panel view is created only once.
                controller.model.value = BubbleModel(bubbleStatus, theme, panel)

                // composeView doubles as the created-once flag and ends up holding the frame, not
                // the OfferPanelView; point and placement are therefore computed only on the first
                // shown frame.
                if (controller.composeView == null) {
                    controller.point = point
                    controller.savedPoint = PanelPlacement.place(
                        point,
                        controller.computeAvailableSpace(),
                        controller.panelSize(),
                    )
                    val owner = ReaderOwner()
                    // Saved state is restored with no bundle before the owner is moved to RESUMED,
                    // so each new panel starts without saved state.
                    owner.savedStateController.performRestore(null)
                    owner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                    val composeView = OfferPanelView(controller.service)
                    composeView.setContent {
                        OverlayPanel(controller)
                    }
                    val frame = OverlayFrame(controller.service, controller::setInteractive)
                    // The frame carries the lifecycle and saved-state owners so the compose view
                    // inside it can find them through the view tree once attached.
                    frame.setViewTreeLifecycleOwner(owner)
                    frame.setViewTreeSavedStateRegistryOwner(owner)
                    frame.addView(composeView)
                    // Before API 30 the frame listens for window insets itself.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        frame.setOnApplyWindowInsetsListener(InsetsListener(controller))
                    }
                    val params = controller.layoutParams
                    // The params are adjusted before the window is added. composeView and
                    // composeOwner are set only after addView returns, so if the add throws, the
                    // next frame tries again.
                    controller.applyLayoutParams(params)
                    controller.windowManager.addView(frame, params)
                    controller.composeView = frame
                    controller.composeOwner = owner
                }
            }
        }
    }

    /**
     * Adapters with the same kind and target are equal. other must implement both interfaces, but
     * only its delegate is compared; hashCode uses the same delegate so equal adapters hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is kotlin.jvm.internal.FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
