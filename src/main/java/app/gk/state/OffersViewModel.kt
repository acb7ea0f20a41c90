/*
 * The stats tab's view model (ProviderSwitch id 0). It is built from the offer and mileage source,
 * the stored app state and the clock; the members the stats screen reads join with that screen.
 */
package app.gk.state

import androidx.lifecycle.ViewModel
import app.data.ConfigSource
import app.schedule.SettingsProvider
import java.time.Clock

class OffersViewModel(
    internal val settings: SettingsProvider,
    internal val configSource: ConfigSource,
    internal val clock: Clock,
) : ViewModel()
