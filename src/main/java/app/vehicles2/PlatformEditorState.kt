/*
 * What the platform editor (PlatformEditorUi.kt) keeps and reads: the draft of the choice against
 * the stored one, the plan's platform limit, each platform's reading-module status, the save and
 * the saved notice that follows it.
 */
package app.vehicles2

import app.gk.state.GkViewModel
import app.offers.Availability
import app.offers.AvailabilityStatus
import app.offers.Platform
import app.offers.PlanType
import app.setup.catalog
import app.setup.maxPlatforms
import app.setup.region
import app.setup.savePlatforms as storePlatforms
import kotlinx.coroutines.delay

/** The editor's working choice ([selected]) against the stored one ([original]). */
data class PlatformDraft(val original: Set<Platform>, val selected: Set<Platform>) {
    fun hasChanges(): Boolean = selected != original
}

/** The plan and how many platforms it allows (Int.MAX_VALUE: no limit). */
data class PlatformPlanLimits(val plan: PlanType, val maxPlatforms: Int)

fun GkViewModel.platformLimits(): PlatformPlanLimits = PlatformPlanLimits(entitlement().plan, maxPlatforms)

/**
 * The status of [platform]'s reading module: as the backend lists it for the region, else coming
 * soon when the catalog plans it there, else not available when the region doesn't offer it.
 */
fun GkViewModel.platformStatus(platform: Platform): Availability {
    moduleHealth.value.firstOrNull { it.platform == platform }?.let { return it.status }
    return when (catalog.statusOf(platform, region)) {
        AvailabilityStatus.AVAILABLE -> Availability.OK
        AvailabilityStatus.SOON -> Availability.COMING_SOON
        else -> Availability.UNAVAILABLE
    }
}

/** A badge is shown for every status but OK. */
val Availability.isVisible: Boolean get() = this != Availability.OK

/** Stores the choice (PUT /me/platforms when signed in); the saved notice shows once it is stored. */
fun GkViewModel.savePlatforms(platforms: Set<Platform>) {
    storePlatforms(platforms) { savedNoticeVisible.value = true }
}

fun GkViewModel.dismissSavedNotice() {
    savedNoticeVisible.value = false
}

/** The notice goes away by itself after a few seconds. */
suspend fun GkViewModel.dismissSavedNoticeAfterDelay() {
    delay(SAVED_NOTICE_MILLIS)
    dismissSavedNotice()
}

private const val SAVED_NOTICE_MILLIS = 3_000L
