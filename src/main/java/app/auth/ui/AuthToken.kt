/*
 * The account's user data on this device as the account view model syncs it after sign-in
 * (AccountViewModel.syncUserData keeps one across its suspension): the remote client, the offer and
 * mileage DAOs, the clock, the data settings and the vehicle source. The view model's sync code
 * that reads its members is not in the tree yet.
 */
package app.auth.ui

import app.data.DataConfig
import app.data.remote.ApiClient
import app.db.queries.OfferDao
import app.db.queries.PlatformDao
import app.vehicles.VehicleDataSource
import java.time.Clock

class AuthToken(
    val api: ApiClient,
    val offerDao: OfferDao,
    val platformDao: PlatformDao,
    val clock: Clock,
    val dataConfig: DataConfig,
    val vehicles: VehicleDataSource,
)
