/*
 * A singleton of the app's graph over the account's user data (AuthToken), the vehicle source and
 * the stored app state (ServiceProvider2 id 39). Nothing in the tree reads a member of it yet.
 */
package app.auth.ui

import app.data.ConfigSource
import app.vehicles.VehicleDataSource

class AuthSessionManager(
    val authToken: AuthToken,
    val vehicles: VehicleDataSource,
    val preferences: ConfigSource,
)
