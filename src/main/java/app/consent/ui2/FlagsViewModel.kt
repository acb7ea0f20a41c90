/*
 * Exposes the flags' state and starts one refresh in viewModelScope at creation, which is
 * cancelled if the view model is cleared.
 */
package app.consent.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.report.ScreenCaseRepository
import kotlinx.coroutines.launch

/** Exposes the screen case flags and refreshes them on creation. */
class FlagsViewModel(val flags: ScreenCaseRepository) : ViewModel() {
    val state = flags.cases

    init {
        viewModelScope.launch { flags.load() }
    }
}
