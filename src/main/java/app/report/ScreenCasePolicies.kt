/*
 * The per-platform screen-case policies (vocabulary, limits, retention) kept in
 * ScreenCasePolicyCache, each for policyTtl after it was fetched. Its compiled frames show
 * loadPolicies, under a lock (ResetContinuation), and getModulesWithPolicies (ItemsContinuation).
 * Neither the remote client nor the stub backend serves a policies endpoint yet, so nothing fills
 * the cache and no platform has a policy in force.
 */
package app.report

import app.data.remote.ApiClient
import app.data.remote.ScreenCasePolicyDto
import app.offers.Platform
import java.time.Clock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ScreenCasePolicies internal constructor(
    val api: ApiClient,
    internal val cache: ScreenCasePolicyCache,
    val clock: Clock,
    val config: ScreenCaseConfig,
) {
    /** One reading of the cache at a time. */
    private val lock = Mutex()

    /** The cached policies fetched less than policyTtl ago. */
    suspend fun loadPolicies(): List<ScreenCasePolicyDto> = lock.withLock {
        val now = clock.millis()
        cache.loadPolicies()
            .filter { now - it.fetchedAtEpochMs < config.policyTtl.toMillis() }
            .map { it.policy }
    }

    /** Those of [modules] that have a policy in force. */
    suspend fun getModulesWithPolicies(modules: Collection<Platform>): List<Platform> {
        val covered = loadPolicies().map { it.platform }.toSet()
        return modules.filter { it.name in covered }
    }
}
