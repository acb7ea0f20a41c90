package app.mileage2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Preferences [DataStore] stored in the `mileage_rates` file. */
val Context.mileageRatesDataStore: DataStore<Preferences> by preferencesDataStore(name = "mileage_rates")
