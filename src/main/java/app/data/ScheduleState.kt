package app.data

import kotlinx.serialization.Serializable

/**
 * The whole schedule as a list of windows; a missing list decodes as empty.
 */
@Serializable(with = ScheduleStateSerializer::class)
data class ScheduleState(
    val windows: List<WindowState> = emptyList()
)
