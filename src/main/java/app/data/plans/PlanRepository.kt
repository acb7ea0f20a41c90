/*
 * Supplies the plan catalog, returning the cached copy while it is fresh and fetching from the
 * server when it is stale or a refresh is forced. A successful fetch maps each PlanResponse to a
 * PlanPrice, fills in a missing weekly price, stamps the fetch time and writes the catalog to the
 * cache, where loadPlans and later fetches read it. An API failure or an empty response falls back
 * to the cached catalog, or to PlanCatalog.DEFAULT when nothing is cached, so callers always
 * receive a catalog.
 */
package app.data.plans

import app.data.DataConfig
import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.PlanResponse
import app.offers.BillingPeriod
import java.time.Clock
import kotlinx.serialization.builtins.ListSerializer

public class PlanRepository(
    private val api: ApiClient,
    private val cache: PlanCache,
    private val clock: Clock,
    private val config: DataConfig,
) {
    /**
     * Never touches the network, and returns DEFAULT when the cache is empty.
     */
    public suspend fun loadPlans(): PlanCatalog = cache.readCachedCatalog() ?: PlanCatalog.DEFAULT

    public suspend fun fetchPlans(forceRefresh: Boolean): PlanCatalog {
        val cached = cache.readCachedCatalog()
        if (!forceRefresh && cached != null) {
            val now = clock.instant()
            // The cache counts as fresh while fetchedAt plus plansCacheTtl is still after now: a
            // catalog fetched at 10:00 with a one-hour TTL is reused until 11:00. A catalog with
            // no fetchedAt is always refetched.
            if (cached.fetchedAt != null && cached.fetchedAt.plus(config.plansCacheTtl).isAfter(now)) return cached
        }

        val response = try {
            api.executeRequest("GET", "/plans", null, ListSerializer(PlanResponse.serializer()), false)
        } catch (e: ApiException) {
            // Only ApiException is caught, and a stale cached catalog is preferred over DEFAULT,
            // even when forceRefresh was requested.
            return cached ?: PlanCatalog.DEFAULT
        }
        // An empty list is treated like a failure and is never cached, so it cannot overwrite a
        // good catalog.
        if (response.isEmpty()) return cached ?: PlanCatalog.DEFAULT

        val entries = response.map { plan ->
            PlanPrice(
                plan = plan.plan,
                period = plan.period,
                priceCents = plan.priceCents,
                currency = plan.currency,
                trialDays = plan.trialDays,
                playProductId = plan.playProductId,
                promotion = plan.promotion?.let { promo ->
                    PlanPromotionInfo(
                        badge = promo.badge,
                        discountedPriceCents = promo.discountedPriceCents,
                        endsAt = promo.endsAt,
                        timeZone = promo.timeZone,
                        playOfferId = promo.playOfferId,
                    )
                },
                // Derive a weekly price when the server does not send one.
                weeklyPriceCents = plan.weeklyPriceCents
                    ?: when (plan.period) {
                        // The price is annualised and then split into weeks: 999 cents a month
                        // gives 999 * 12 / 52 = 230.5, which rounds to 231.
                        BillingPeriod.MONTHLY -> Math.round(plan.priceCents.toDouble() * 12 / 52)
                        // A yearly price of 5200 cents gives 5200 / 52 = 100 cents a week.
                        BillingPeriod.ANNUAL -> Math.round(plan.priceCents.toDouble() / 52)
                    },
                showCurrency = plan.showCurrency,
            )
        }
        val catalog = PlanCatalog(
            prices = entries,
            fetchedAt = clock.instant(),
        )
        // Only a successful, non-empty fetch reaches this write, and its fetchedAt restarts the
        // TTL window.
        cache.writeCachedCatalog(catalog)
        return catalog
    }
}
