/*
 * The recorded activity the stats, mileage report and bubble read (SettingsProvider in
 * ProviderSwitch, MileageReportViewModel and BubbleCoordinator): the offer and mileage DAOs, the
 * clock their days are cut with, and the data settings. ServiceProvider2 id 24 builds it under the
 * name PlanCache, which in the tree is the plan catalog cache interface. Its offer queries
 * (offers, observeOffersSince) come with the screens that read them.
 */
package app.schedule

import app.data.DataConfig
import app.db.queries.OfferDao
import app.db.queries.PlatformDao
import java.time.Clock

class SettingsProvider(
    val offerDao: OfferDao,
    val platformDao: PlatformDao,
    val clock: Clock,
    val dataConfig: DataConfig,
)
