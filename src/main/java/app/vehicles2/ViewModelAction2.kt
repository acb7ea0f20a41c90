/*
 * Runs one of many parameterless view-model actions chosen by opCode, so one class can serve as
 * any no-argument callback. Most codes write one state value or call one view-model method, and
 * several codes lead to the same call.
 */
package app.vehicles2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.gk.state.GkViewModel
import app.gk.state.PlatformType
import app.gk.state.ServiceMode
import app.gk.state.stateReset
import app.offers.BillingPeriod
import app.offers.ConsentType
import app.offers.DistanceUnit
import app.offers.PaymentChannel
import app.offers.PlanType
import app.ui.theme.ProfileMode
import kotlinx.coroutines.launch

/** Parameterless view-model actions, selected by [opCode]. */
class ViewModelAction2(val viewModel: GkViewModel, val opCode: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Ordinal cycling wraps with modulo: with three entries and current ordinal 2, (2 + 1) % 3
        // gives 0, the first entry.
        when (opCode) {
            // cycle to the next distance unit
            0 -> viewModel.setDistanceUnit(DistanceUnit.entries.let { u -> u.get((viewModel.distanceUnit().ordinal + 1) % u.size) })
            // cycle to the next profile mode
            1 -> viewModel.profileMode.value = ProfileMode.entries.let { a -> a.get((viewModel.profileMode.value.ordinal + 1) % a.size) }
            2 -> {
                // The client is read once into a local so the null check and the launched
                // coroutine use the same reference; launch returns at once, so invoke returns
                // before stateReset finishes.
                val c = viewModel.backendClient
                if (c != null) viewModel.viewModelScope.launch { viewModel.stateReset(c) }
            }
            3 -> viewModel.isRenewing.value = false
            4 -> return mutableStateOf(viewModel.selectedPlatforms.map { it.name })
            5 -> viewModel.selectedChannel.value = PaymentChannel.PLAY
            6 -> viewModel.selectedChannel.value = PaymentChannel.WEB
            7 -> viewModel.openBillingPortal()
            8 -> viewModel.openBillingPortal()
            9 -> viewModel.getActiveProfileId(true)
            10 -> viewModel.selectedPlan.value = PlanType.PRO
            // Choosing SOLO also forces MONTHLY billing, whereas code 10 leaves billingPeriod as
            // it was.
            11 -> {
                viewModel.selectedPlan.value = PlanType.SOLO
                viewModel.billingPeriod.value = BillingPeriod.MONTHLY
            }
            12 -> viewModel.availablePlatforms.value = false
            13 -> GkViewModel.stampPlatformExpiry(viewModel)
            14 -> GkViewModel.stampPlatformExpiry(viewModel)
            15 -> viewModel.clearRenewal()
            16 -> viewModel.clearRenewal()
            17 -> viewModel.clearRenewal()
            // With no locked platform and no pending sync the mode flips, ON becoming OFF and any
            // other value such as PAUSED becoming ON; otherwise the result is always OFF.
            18 -> viewModel.setServiceMode(if (!viewModel.hasLockedPlatform && !viewModel.availablePlatforms.value) if (viewModel.serviceMode.value == ServiceMode.ON) ServiceMode.OFF else ServiceMode.ON else ServiceMode.OFF)
            19 -> viewModel.setServiceMode(ServiceMode.PAUSED)
            20 -> viewModel.setServiceMode(ServiceMode.ON)
            21 -> return mutableStateOf(viewModel.accountState()?.email ?: "")
            22 -> viewModel.policyState.value = viewModel.policyState.value.withPreset(ConsentType.ADVISOR)
            23 -> viewModel.policyState.value = viewModel.policyState.value.withPreset(ConsentType.AUTO)
            24 -> viewModel.getStoreSource.value = !viewModel.isPremium()
            25 -> viewModel.setWorkerProfile(PlatformType.DRIVER)
            26 -> viewModel.setWorkerProfile(PlatformType.COURIER)
            27 -> viewModel.setWorkerProfile(PlatformType.BOTH)
            else -> return Triple(viewModel.inputText.value, viewModel.primaryInterval.current().intervalMs, viewModel.secondaryInterval.current().intervalMs)
        }
        // Codes 4, 21 and the fallthrough return their own values instead; any code above 27 or
        // below 0 returns a Triple of inputText and both current intervals in milliseconds.
        return Unit
    }
}
