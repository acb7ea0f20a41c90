package app.schedule

import app.settings.SettingsStore
import app.settings.normalizeStartHours
import app.settings.readStartHours
import java.time.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Лента рабочих дней для текущего часа начала дня: при смене
 * [startHours] прежний цикл границ дня отменяется и запускается новый.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun workDayRange(clock: Clock, startHours: Flow<Int>): Flow<WorkDay> =
    combine(startHours.normalizeStartHours().distinctUntilChanged(), flowOf(Unit)) { hours, _ ->
        hours
    }
        .flatMapLatest { hours -> flow { DayBoundaryLoop(clock, hours).create(this) } }
        .distinctUntilChanged()

/**
 * Час начала рабочего дня из хранилища настроек, без повторов одинаковых значений.
 */
fun startHoursFlow(store: SettingsStore): Flow<Int> =
    store.data.readStartHours().distinctUntilChanged()
