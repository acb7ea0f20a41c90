/*
 * The distance unit the screens format distances in (GkViewModel.distanceUnit()): the screen that
 * shows distances provides it, and kilometres stand when nothing does.
 */
package app.gk.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.offers.DistanceUnit

val LocalDistanceUnit: ProvidableCompositionLocal<DistanceUnit> = staticCompositionLocalOf { DistanceUnit.KM }
