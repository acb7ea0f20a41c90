/*
 * Implements BubbleListener, so listener callbacks change a shared scene flow, while the extension
 * functions in this package launch store updates on scope and observeOffers merges everything into
 * rendered frames. uiState, refreshes, position and state are mutable fields shared with those
 * extensions. timer, bubbleController and bubbleWindow are built at construction, and their output
 * is used once observeOffers starts collecting.
 */
package app.bubble

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.data.AppState
import app.data.ConfigSource
import app.offers.Platform
import app.offers.VehicleListOps
import app.messaging.ListenerState
import app.offer.OfferRepository
import app.codec.RuleDispatcher
import app.offer2.BoundaryTimer
import app.offer2.LiveSnapshotStore
import app.offer2.OverlayAppearance
import app.offer2.ScheduleUpdate
import app.bubble2.StillOnlineReminder
import app.schedule.SettingsProvider
import com.zenrobex.app.MainActivity
import com.zenrobex.app.service.OfferReaderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.Clock

/** Owns bubble rendering, schedule arbitration, and coordinate persistence. */
internal class BubbleCoordinator(
    internal val service: OfferReaderService,
    internal val store: ConfigSource,
    internal val settings: LiveSnapshotStore,
    internal val activity: SettingsProvider,
    internal val positions: PositionProvider,
    internal val clock: Clock,
    internal val bubbleConfig: BubbleConfig,
    internal val scope: CoroutineScope,
    internal val permissionChecker: OfferRepository,
    internal val scheduler: RuleDispatcher,
) : BubbleListener {
    internal var job: Job? = null
    /**
     * Read by showErrorToast to pick the toast language; while null, a refused action produces no
     * toast.
     */
    internal var state: AppState? = null
    /**
     * Scene part of every frame, starting undismissed, collapsed and with no failures,
     * confirmations or status; listener callbacks replace it through copy.
     */
    internal val uiState =
        MutableStateFlow(
            BubbleScene(
                dismissed = false,
                offerShowing = false,
                foregroundPackage = null,
                platformPackages = emptyMap(),
                unhealthy = emptySet(),
                parseFailures = emptySet(),
                platformActions = emptyMap(),
                limits = emptyMap(),
                stillOnline = null,
            )
        )
    /**
     * Shares the coordinator's clock, and observeOffers turns its updates into the schedule
     * stream.
     */
    internal val timer = BoundaryTimer(clock)
    /**
     * Each banner callback adds one to refreshes, which observeOffers passes to earningsFlow as
     * its refreshes input.
     */
    internal val bubbleController =
        BannerController(service, bubbleConfig.bannerDuration, scope) {
            refreshes.update { it + 1 }
        }
    /**
     * Starts at zero and gains one per banner callback; for example, three callbacks leave it at
     * 3.
     */
    internal val refreshes = MutableStateFlow(0L)
    /**
     * Renders each frame collected in observeOffers and receives this coordinator as its listener.
     */
    internal val bubbleWindow = OverlayController(service, this)
    /**
     * Replaced in observeOffers by the saved position when one exists.
     */
    internal var position: BubblePosition = bubbleConfig.defaultPosition
    internal var renderDescription = "not rendered"

    /**
     * Only sets dismissed; the offer, failure and confirmation fields keep their values.
     */
    override fun reset() = uiState.update { scene -> scene.copy(dismissed = true) }

    override fun setExpanded(expanded: Boolean) {
        uiState.update { scene -> scene.copy(offerShowing = expanded) }

        // While the offer is showing, banner work is cancelled; once it is gone,
        // a banner held back in the meantime is shown.
        if (expanded) {
            // Only expanding cancels running banner work, and collapsing leaves any jobs alone.
            bubbleController.cancelJobs()
        }
        // The cast throws if the controller's listener is not a ListenerState, so the controller
        // has to be built with one.
        val listener = bubbleController.listener as ListenerState
        listener.suppressed = expanded
        // When expanded is true, takeIf yields null and any held banner stays queued; when
        // expanded is false and a banner is held, that banner is returned.
        val pending = (listener.pending as ProfileBannerModel?)?.takeIf { !expanded }
        if (pending != null) {
            // Clearing before starting keeps the same banner from being replayed on a later
            // collapse.
            listener.pending = null
            bubbleController.startCollecting(pending)
        }
    }

    override fun openUri(uri: String) {
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP with
        // SINGLE_TOP hands the URI to an existing MainActivity at the top instead of stacking a
        // new one.
        val opened =
            Intent(Intent.ACTION_VIEW, Uri.parse(uri), service, MainActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
        try {
            service.startActivity(opened)
            return
        } catch (error: ActivityNotFoundException) {
            // A missing activity is logged and swallowed, so callers never see the failure.
            Log.w(TAG, MESSAGE_OPEN_APP_FAILED, error)
            return
        }
    }

    /**
     * Adding to a set makes a repeated platform leave the scene unchanged.
     */
    override fun setPlatform(platform: Platform) =
        uiState.update { scene ->
            scene.copy(parseFailures = scene.parseFailures + platform)
        }

    /**
     * Keeps the existing scene when the status already matches, so the state flow emits nothing
     * new.
     */
    override fun setStatus(status: StillOnlineReminder) =
        uiState.update { scene ->
            if (scene.stillOnline == status) scene
            else scene.copy(stillOnline = status)
        }

    /**
     * Called from observeOffers for every schedule update before that update joins a frame.
     */
    internal fun onSchedule(update: ScheduleUpdate) {
        scheduler.dispatch(update)
        // A switch the schedule made by itself is announced with the profile-switch banner.
        if (update.automaticChange) {
            val state = update.state
            val profile = state.profiles.firstOrNull { it.id == update.applied.profileId } ?: return
            bubbleController.startCollecting(
                ProfileBannerModel(
                    name = profile.name,
                    icon = profile.icon,
                    until = update.applied.until?.atZone(update.zone)?.toLocalTime(),
                    appearance = OverlayAppearance(
                        state.language,
                        state.themeMode,
                        state.distanceUnit ?: VehicleListOps.unitFor(state.country),
                    ),
                ),
            )
        }
    }

    companion object {
        private const val TAG = "BubbleCoordinator"
        private const val MESSAGE_OPEN_APP_FAILED = "Zenrobex could not be opened"
    }
}
