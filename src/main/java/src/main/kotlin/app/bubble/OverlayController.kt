/*
 * Owns the floating bubble: its overlay window, an optional second Compose window at the bottom of
 * the screen, their lifecycle owners, and the Compose state they render. The bubble's place is
 * held in two forms: snapState, a side plus a vertical fraction, and point, a top-left pixel
 * offset. updatePosition turns snapState into point, and applyLayoutParams turns point into window
 * gravity and offsets, publishing the result to positionState. OverlayActions and PositionAnimator
 * drive these same fields from outside, and dismiss tears both windows down.
 */
package app.bubble

import android.animation.ValueAnimator
import android.graphics.PixelFormat.TRANSLUCENT
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity.BOTTOM
import android.view.Gravity.LEFT
import android.view.Gravity.RIGHT
import android.view.Gravity.TOP
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.bubble2.BubbleListener
import app.bubble2.BubblePlatformAction
import app.bubble2.BubblePlatformRow
import app.bubble2.BubbleProfile
import app.bubble2.PanelCallbacks
import app.extract.CaptureSession
import app.gk.state.ServiceMode
import app.offer2.OverlayAppearance
import app.offer2.ReaderOwner
import app.offers.PlatformLimits
import app.offers.PlatformSelector
import app.offers.PlatformStatus
import app.offers.StatusOrder
import app.offers.VehicleListOps
import app.schedule.ui.toDisplayTrip
import app.schedule.ui.toDomainSummary
import app.trip.TripState
import app.ui.BubbleOverlay
import app.ui.computeOffsetForPosition
import app.ui.theme.Dimens
import com.zenrobex.app.service.OfferReaderService
import java.time.Duration
import java.time.ZoneId
import kotlin.math.roundToInt

internal class OverlayController(
	val service: OfferReaderService,
	val callbacks: BubbleCoordinator,
) {
	val windowManager = service.getSystemService(WindowManager::class.java)!!

	/**
	 * Each window is kept with its lifecycle owner; the two are set and cleared together so the
	 * owner can be destroyed when its window is removed.
	 */
	var overlayView: OverlayFrame? = null
	var overlayOwner: ReaderOwner? = null
	var composeView: ComposeView? = null
	var composeOwner: ReaderOwner? = null
	var animator: ValueAnimator? = null

	/**
	 * While uiState is null, Content and ThemedContent render nothing.
	 */
	internal val uiState = mutableStateOf<BubbleModel?>(value = null)
	val visibleState = mutableStateOf(value = false)
	val positionState = mutableStateOf(
		WindowPlacement(HorizontalSide.RIGHT, 0, VerticalSide.TOP, 0),
	)
	val busyState = mutableStateOf(value = false)

	/**
	 * Side plus a 0..1 vertical fraction, from which updatePosition recomputes point.
	 */
	var snapState = BubblePosition(HorizontalSide.RIGHT, 0f)
	/**
	 * Top-left pixel offset measured from the screen's left and top edges; applyLayoutParams
	 * converts it for the chosen gravity.
	 */
	var point = PixelPoint(0, 0)
	var insets = Edges(0, 0, 0, 0)
	/**
	 * Shared parameters for the bubble window, changed in place by applyLayoutParams before each
	 * updateViewLayout.
	 */
	val layoutParams =
		WindowManager.LayoutParams(
			/* w= */ WRAP_CONTENT,
			/* h= */ WRAP_CONTENT,
			/* type= */ TYPE_ACCESSIBILITY_OVERLAY,
			/* flags= */ FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_IN_SCREEN or FLAG_WATCH_OUTSIDE_TOUCH,
			/* format= */ TRANSLUCENT,
		)
	/**
	 * Point held while the bottom window is open; it is cleared when that window closes or on
	 * dismiss.
	 */
	var savedPoint: PixelPoint? = null

	/**
	 * Kinds 6, 0, 1 and 2 map to invalidate, gesture start, chat open and chat back; dragging has
	 * its own handler.
	 */
	val panelCallbacks =
		PanelCallbacks(
			onInvalidate = OverlayActions(6, this),
			onGestureStart = OverlayActions(0, this),
			onChat = OverlayActions(1, this),
			onDrag = PositionUpdater(this),
			onChatBack = OverlayActions(2, this),
		)

	@Composable
	fun Content() {
		val chat = uiState.value ?: return
		val side = currentPosition().side
		val anchor = currentPosition().anchor
		val visible = visibleState.value
		BubbleOverlay(
			chat.status,
			side,
			anchor,
			visible,
			chat.appearance.lang,
			panelCallbacks,
			{ callbacks.loadSource(ServiceMode.PAUSED) },
			{ callbacks.loadSource(ServiceMode.ON) },
			OverlayActions(3, this),
			null,
			chat.controls,
			callbacks::openUrl,
			callbacks::applyUpdate,
			OverlayActions(4, this),
			ThemeStateReader(14, this),
			callbacks::scheduleResume,
		)
	}

	@Composable
	fun ThemedContent(content: @Composable () -> Unit) {
		val chat = uiState.value ?: return
		ProvideLocale(chat.appearance.lang) { content() }
	}

	/**
	 * Shows one frame of the bubble. It first decides whether the bubble may show and records the
	 * reason when that changes. A hidden bubble takes its windows down; a shown one gets a new
	 * model (status, appearance and panel), and its window is added on the first shown frame,
	 * placed at the coordinator's position.
	 */
	internal fun render(frame: Frame) {
		val coordinator = callbacks
		// The state is stored even when it is null, so the coordinator always holds the latest
		// frame's state.
		coordinator.state = frame.state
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
			// The bubble stays away while an offer card is showing.
			scene.offerShowing -> "offer card showing"
			scene.foregroundPackage == coordinator.bubbleConfig.ownPackage -> "Zenrobex in foreground"
			scene.foregroundPlatform != null -> null
			!settings.overAllApps -> "${scene.foregroundPackage} is not a platform"
			scene.foregroundPackage in coordinator.bubbleConfig.hiddenPackages -> "${scene.foregroundPackage} is hidden"
			else -> null
		}
		val description = reason?.let { "hidden: $it" } ?: "shown"
		if (description != coordinator.renderDescription) {
			coordinator.renderDescription = description
			Log.d(TAG, description)
		}
		val state = frame.state
		if (state == null || reason != null) {
			dismiss()
			return
		}

		val appearance = OverlayAppearance(
			language = state.language,
			themeMode = state.themeMode,
			distanceUnit = state.distanceUnit ?: VehicleListOps.unitFor(state.country),
		)
		val live = frame.live
		val trip = live.trip
		val foreground = scene.foregroundPlatform
		// Platforms that are unhealthy or whose screen could not be read. A foreground platform is
		// focused only when it is one of them; without one, the first in enum order is.
		val watchable = scene.unhealthy + scene.parseFailures
		val focused = if (foreground != null) foreground.takeIf { it in watchable } else watchable.minByOrNull { it.ordinal }
		// One row per selected platform (or per platform seen live when none is selected):
		// unhealthy gives MAINTENANCE, the trip's platform its trip stage, a platform seen live its
		// presence, a platform with no known app COMING_SOON (one that shares its partner's app, as
		// PlatformSelector links them, is known by it), any other UNKNOWN; rows are sorted by status.
		val rows = settings.platforms
			.ifEmpty { live.platforms.toList() }
			.map { platform ->
				val presence = when {
					platform in scene.unhealthy -> PlatformStatus.MAINTENANCE
					platform == trip.platform && trip.state == TripState.IN_TRIP -> PlatformStatus.IN_TRIP
					platform == trip.platform && trip.state == TripState.APPROACH -> PlatformStatus.APPROACH
					platform in live.platforms -> live.presenceFor(platform) ?: PlatformStatus.UNKNOWN
					scene.platformPackages.isNotEmpty() && platform !in scene.platformPackages.values &&
						PlatformSelector.alternatives[platform] !in scene.platformPackages.values -> PlatformStatus.COMING_SOON
					else -> PlatformStatus.UNKNOWN
				}
				BubblePlatformRow(platform, presence, scene.limits[platform] ?: PlatformLimits.DEFAULT)
			}
			.sortedBy { StatusOrder.ALL_STATUSES_ORDER.indexOf(it.status) }
		// A trip platform is passed only while a trip is in progress.
		val status = BubbleSceneFactory.buildScene(
			settings.serviceState,
			rows,
			frame.earnings,
			focused,
			foreground?.let { setOf(it) } ?: emptySet(),
			trip.platform.takeIf { trip.state.hasTrip() },
			trip.state == TripState.APPROACH,
		)

		// The named platform's minutes online or offline, from its first sighting in that state to
		// the snapshot's time, once it has held it for the presence settings' dropsAfter.
		val since = status.presencePlatform?.takeIf { status.presence in BubbleSceneFactory.liveStates }
			?.let { live.presence[it]?.seenAt }
			?.let { Duration.between(it, live.updatedAt) }
			?.takeIf { it >= coordinator.settings.config.presence.dropsAfter }
			?.toMinutes()?.toInt()

		// Time and zone come from the frame's update when it has one, else from the coordinator's
		// clock and the system zone.
		val now = frame.update?.now ?: coordinator.clock.instant()
		val zone = frame.update?.zone ?: ZoneId.systemDefault()
		val applied = frame.update?.applied ?: state.toDisplayTrip(zone).at(now)
		val actions = scene.platformActions
		val controls = BubbleListener(
			profiles = state.profiles.filter { it.enabled }.map { BubbleProfile(it.id, it.name, it.icon) },
			activeProfileId = applied.profileId,
			schedule = ScheduleStates.bubbleSchedule(state, applied, zone),
			preset = state.policy.preset,
			customPresetsUnlocked = state.entitlement.toDomainSummary().features().autoMode,
			// The foreground platform is offered the switch of its current presence, if its module
			// has that action and it is not unhealthy.
			selectedAction = foreground
				?.takeIf { it !in scene.unhealthy }
				?.let { platform ->
					val presence = rows.firstOrNull { it.platform == platform }?.status
					val action = when (presence) {
						PlatformStatus.OFFLINE -> CaptureSession.GO_ONLINE
						PlatformStatus.ONLINE, PlatformStatus.UNKNOWN, null -> CaptureSession.GO_OFFLINE
						else -> null
					}
					action?.takeIf { it in actions[platform].orEmpty() }?.let { BubblePlatformAction(platform, it) }
				},
			manualApps = state.selectedPlatforms.filter { scene.limits[it]?.autoAvailable == false },
			advisorAllowRebuild = state.selectedPlatforms.isEmpty() ||
				state.selectedPlatforms.any { scene.limits[it]?.autoAvailable != false },
			stillOnline = scene.stillOnline?.online.orEmpty(),
			actions = scene.stillOnline?.online.orEmpty()
				.filter { it !in scene.unhealthy && CaptureSession.GO_OFFLINE in actions[it].orEmpty() }
				.map { BubblePlatformAction(it, CaptureSession.GO_OFFLINE) },
		)

		// Writing the model is the live update; the window is created only once.
		uiState.value = BubbleModel(status.copy(presenceSinceMinutes = since), appearance, controls)

		if (overlayView == null) {
			snapState = coordinator.position
			point = computeOffsetForPosition(snapState, screenBounds(), panelSize())
			val owner = ReaderOwner()
			// Saved state is restored with no bundle before the owner is moved to RESUMED, so each
			// new window starts without saved state.
			owner.savedStateController.performRestore(null)
			owner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
			val content = ComposeView(service)
			content.setContent { ThemedContent { Content() } }
			// A touch outside the bubble closes the panel.
			val frameView = OverlayFrame(service, OverlayActions(5, this))
			// The frame carries the lifecycle and saved-state owners so the compose view inside it
			// finds them through the view tree once attached.
			frameView.setViewTreeLifecycleOwner(owner)
			frameView.setViewTreeSavedStateRegistryOwner(owner)
			frameView.addView(content)
			// Before API 30 the frame listens for window insets itself.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				frameView.setOnApplyWindowInsetsListener(InsetsListener(this))
			}
			val params = layoutParams
			// overlayView and overlayOwner are set only after addView returns, so if the add
			// throws, the next frame tries again.
			applyLayoutParams(params)
			windowManager.addView(frameView, params)
			overlayView = frameView
			overlayOwner = owner
		}
	}

	fun screenBounds(): ScreenArea {
		// From R on, bounds and bar and cutout insets come from the window metrics, whether or not
		// the bars are showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val metrics = windowManager.currentWindowMetrics
			val insets =
				metrics.windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout(),
				)
			return ScreenArea(
				metrics.bounds.width(),
				metrics.bounds.height(),
				insets.top,
				insets.bottom,
				insets.left,
				insets.right,
			)
		}
		// Older versions take the real display size and use the insets stored by InsetsListener,
		// which stay zero until it has run.
		val metrics = DisplayMetrics()
		@Suppress("DEPRECATION") windowManager.defaultDisplay.getRealMetrics(metrics)
		val realSize = insets
		return ScreenArea(
			metrics.widthPixels,
			metrics.heightPixels,
			realSize.top,
			realSize.bottom,
			realSize.left,
			realSize.right,
		)
	}

	internal fun currentPosition(): WindowPlacement = positionState.value

	/**
	 * Cancels any animation and hides the bubble first, then removes the bottom window if there is
	 * one, and finally the bubble window; each field is nulled before removal, so a second call
	 * does nothing.
	 */
	internal fun dismiss() {
		animator?.cancel()
		setVisible(false)
		savedPoint = null
		val compose = composeView
		if (compose != null) {
			composeView = null
			composeOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
			composeOwner = null
			windowManager.removeView(compose)
		}
		val v = overlayView ?: return
		overlayView = null
		overlayOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
		overlayOwner = null
		windowManager.removeView(v)
	}

	fun panelSize(): BubbleMetrics {
		// The square touch area is the bubble plus padding on both sides, converted to pixels.
		val touchableSize = dpToPx(Dimens.bubbleSize + Dimens.bubblePadding * 2)
		return BubbleMetrics(touchableSize)
	}

	/**
	 * Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5, which rounds to
	 * 28.
	 */
	fun dpToPx(value: Float) =
		(value * service.resources.displayMetrics.density).roundToInt()

	internal fun updatePosition() {
		// Does nothing until the bubble window exists, and cancels any running animation so it
		// cannot overwrite the recomputed point.
		if (overlayView == null) return
		animator?.cancel()
		point =
			computeOffsetForPosition(snapState, screenBounds(), panelSize())
		val v = overlayView ?: return
		val params = layoutParams
		applyLayoutParams(params)
		windowManager.updateViewLayout(v, params)
	}

	internal fun setVisible(value: Boolean) {
		visibleState.value = value
	}

	/**
	 * Picks the nearer screen corner for gravity and rewrites the offset from that corner, so the
	 * bubble keeps its spot on screen.
	 */
	fun applyLayoutParams(params: WindowManager.LayoutParams) {
		val pt = point
		val screen = screenBounds()
		val mets = panelSize()
		val half = mets.size / 2
		val size = mets.size
		val newSide =
			if (half + pt.x < screen.width / 2) HorizontalSide.LEFT else HorizontalSide.RIGHT
		val newAnchor =
			if (half + pt.y < screen.height / 2) VerticalSide.TOP else VerticalSide.BOTTOM
		// For example, width 1080, size 100 and x 700 give 50 + 700, which is not below 540, so
		// the side is RIGHT with x = 1080 - 700 - 100 = 280 from the right edge.
		val resolvedX = if (newSide == HorizontalSide.LEFT) pt.x else screen.width - pt.x - size
		val resolvedY = if (newAnchor == VerticalSide.TOP) pt.y else screen.height - pt.y - size
		// positionState feeds Content, so the panel sees the same side and anchor as the window.
		positionState.value = WindowPlacement(newSide, resolvedX, newAnchor, resolvedY)
		val pos = currentPosition()
		params.gravity =
			(if (pos.side == HorizontalSide.LEFT) LEFT else RIGHT) or
				(if (pos.anchor == VerticalSide.TOP) TOP else BOTTOM)
		params.x = pos.x
		params.y = pos.y
	}

	private companion object {
		const val TAG = "BubbleWindow"
	}
}
