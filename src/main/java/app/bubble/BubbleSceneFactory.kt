/*
 * Turns the per-platform rows and the service mode into one BubbleStatus for the bubble. It picks
 * the highest-ranked status present in the rows. It also picks a platform for that status and
 * flags module problems. Finally it maps the result to an icon state.
 */
package app.bubble

import app.bubble2.BubbleStatus
import app.bubble2.BubblePlatformRow
import app.gk.state.ServiceMode
import app.icons.ServiceState as IconState
import app.offers.Platform
import app.offers.PlatformStatus
import app.offers.StatusOrder

object BubbleSceneFactory {
    @JvmField
    val liveStates = setOf(PlatformStatus.ONLINE, PlatformStatus.OFFLINE, PlatformStatus.UNKNOWN)

    @JvmStatic
    fun buildScene(
        serviceState: ServiceMode,
        rows: List<BubblePlatformRow>,
        todayTotal: Double,
        failingModulePlatform: Platform?,
        foreground: Set<Platform>,
        tripPlatform: Platform?,
        tripApproaching: Boolean
    ): BubbleStatus {
        data class Aggregate(
            val primary: PlatformStatus?,
            val moduleProblem: Boolean,
            val failedPlatform: Platform?,
            val primaryPlatform: Platform?
        )

        val aggregate = run {
            val statuses = rows.map { it.status }
            /**
             * The order of StatusOrder.PRIMARY_STATUSES decides the ranking: the first listed
             * status found among the rows becomes primary. Primary is null when rows is empty or
             * no row has a listed status.
             */
            val primary = StatusOrder.PRIMARY_STATUSES.firstOrNull { it in statuses }
            // During a trip or approach the trip's platform wins; otherwise prefer a foreground candidate
            val primaryPlatform = tripPlatform
                ?.takeIf { primary == PlatformStatus.IN_TRIP || primary == PlatformStatus.APPROACH }
                ?: rows.filter { it.status == primary }
                    .map { it.platform }
                    .firstOrNull { it in foreground }
                ?: rows.firstOrNull { it.status == primary }?.platform
            /**
             * Any MAINTENANCE row, or any non-null failingModulePlatform, marks a module problem.
             * The failed platform is taken from the first MAINTENANCE row.
             */
            Aggregate(
                primary = primary,
                moduleProblem = failingModulePlatform != null || statuses.any { it == PlatformStatus.MAINTENANCE },
                failedPlatform = if (statuses.any { it == PlatformStatus.MAINTENANCE })
                    rows.firstOrNull { it.status == PlatformStatus.MAINTENANCE }?.platform else null,
                primaryPlatform = primaryPlatform
            )
        }
        // The branch order sets precedence. PAUSED wins even over IN_TRIP. Any other non-null
        // primary shows UNKNOWN. MODULE_ISSUE is reached only when no primary status was found.
        val iconState = when {
            serviceState == ServiceMode.PAUSED -> IconState.PAUSED
            aggregate.primary == PlatformStatus.IN_TRIP -> IconState.IN_TRIP
            aggregate.primary == PlatformStatus.APPROACH -> IconState.EN_ROUTE
            aggregate.primary == PlatformStatus.ONLINE -> IconState.IN_SERVICE
            aggregate.primary == PlatformStatus.OFFLINE -> IconState.OFFLINE
            aggregate.primary != null -> IconState.UNKNOWN
            aggregate.moduleProblem -> IconState.MODULE_ISSUE
            else -> IconState.UNKNOWN
        }
        // Counts every row whose status appears in PRIMARY_STATUSES. For example, rows with a
        // listed status, a second listed status and an unlisted one give 2.
        val tripCount = rows.count { it.status in StatusOrder.PRIMARY_STATUSES }
        return BubbleStatus(
            iconState,
            todayTotal,
            tripCount,
            tripPlatform,
            tripApproaching,
            failingModulePlatform ?: aggregate.failedPlatform,
            aggregate.primaryPlatform,
            aggregate.primary,
            null,
            rows,
            aggregate.moduleProblem
        )
    }
}
