/*
 * Backs the module notice UI with two streams: the set of Platforms held by PageCache, refreshed
 * once when the model is created, and a per-Platform notify map loaded from and saved to the
 * ApiClient. Every method launches in viewModelScope, so pending work is cancelled when the model
 * is cleared.
 */
package app.consent.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiClient
import app.data.remote.ApiException
import app.modules.ModuleNoticeState
import app.modules.PageCache
import app.offers.Platform
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NoticesViewModel(
    private val notices: PageCache,
    private val repository: ApiClient,
) : ViewModel() {

    val noticeIds: StateFlow<ModuleNoticeState> = notices.stateFlow

    private val _platformNotices = MutableStateFlow<Map<Platform, Boolean?>>(emptyMap())
    val platformNotices: StateFlow<Map<Platform, Boolean?>> = _platformNotices.asStateFlow()

    init {
        viewModelScope.launch { notices.refresh() }
    }

    fun refreshPlatformNotices() {
        viewModelScope.launch {
            try {
                // On success the whole map is replaced; on ApiException the earlier map is kept
                // and only a log line is written.
                _platformNotices.value = repository.getPlatforms()
            } catch (e: ApiException) {
                Log.i("ModuleNotices", "Platform notices not loaded: ${e.message}")
            }
        }
    }

    fun markNoticeDismissed(value: Platform) {
        viewModelScope.launch { notices.pinPage(value) }
    }

    fun clearDismissedNotices(active: Set<Platform>) {
        viewModelScope.launch { notices.retainPages(active) }
    }

    fun savePlatformNotice(value: Platform, notify: Boolean, previous: Boolean?) {
        viewModelScope.launch {
            try {
                // The server's returned map replaces local state, and the return skips the restore
                // step below.
                _platformNotices.value = repository.updatePlatform(value, notify)
                return@launch
            } catch (e: ApiException) {
                Log.i("ModuleNotices", "Notify setting not saved: ${e.message}")
            }
            // Restore the previous setting after a failed save.
            _platformNotices.update { current ->
                if (previous == null) current - value else current + (value to previous)
            }
        }
    }
}
