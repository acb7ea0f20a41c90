package app.vehicles2

import kotlinx.coroutines.CoroutineScope

/**
 * Stores [value] together with [key] through the repository's DAO, then refreshes
 * through the view model's sync manager.
 */
fun SyncAndRefreshCoroutine(
    viewModel: SettingsViewModel,
    key: String,
    value: String,
): suspend CoroutineScope.() -> Unit = {
    val repository = viewModel.repository
    repository.dao.updateValue(value, key)
    viewModel.syncManager.refresh()
}
