package app.vehicles2

import app.mileage2.MileageOption
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the name of [value] together with [key] through the repository's DAO.
 */
fun PrefSyncCoroutine(
    viewModel: SettingsViewModel,
    key: String,
    value: MileageOption,
): suspend CoroutineScope.() -> Unit = {
    val repository = viewModel.repository
    val name = value.name
    repository.dao.updateOption(name, key)
}
