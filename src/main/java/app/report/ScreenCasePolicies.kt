/*
 * The per-platform screen-case policies (vocabulary, limits, retention): fetched through the remote
 * client and kept in ScreenCasePolicyCache for policyTtl. Its compiled frames (ResetContinuation,
 * ItemsContinuation) show loadPolicies, under a lock, and getModulesWithPolicies; neither the remote
 * client nor the stub backend serves a policies endpoint yet, so they come with the report issue.
 */
package app.report

import app.data.remote.ApiClient
import java.time.Clock

class ScreenCasePolicies internal constructor(
    val api: ApiClient,
    internal val cache: ScreenCasePolicyCache,
    val clock: Clock,
    val config: ScreenCaseConfig,
)
