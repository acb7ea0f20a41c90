/*
 * Acts as a zero-argument function object that runs one of several view-model operations, chosen
 * by kind, each involving the signIn callback. Kinds 0 to 2 and the else branch update state and
 * call signIn synchronously. Kinds 3 and 4 may instead hand signIn to view-model work that runs
 * later.
 */
package app.vehicles2

import androidx.lifecycle.viewModelScope
import app.offers.BillingPeriod
import app.offers.Entitlement
import app.offers.PlanType
import app.gk.state.GkViewModel
import kotlinx.coroutines.launch

class ViewModelAction(
    val vm: GkViewModel,
    val signIn: () -> Unit,
    val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                run {
                    // With an upgrade subscription nothing happens; signIn runs only otherwise.
                    if (!vm.isPremium()) {
                        signIn()
                    }
                }
            }
            1 -> {
                // Plan type is set before signIn so the callback already sees PRO.
                vm.selectedPlan.value = PlanType.PRO
                signIn()
            }
            2 -> {
                vm.billingPeriod.value = BillingPeriod.ANNUAL
                signIn()
            }
            3 -> {
                run {
                    val onDone = signIn
                    val dismiss = vm.accountState()
                    val call = vm.backendClient
                    // Both the backend client and personal data are needed to sync; if either is
                    // null, onDone runs at once.
                    if (call != null && dismiss != null) {
                        val refresh = vm.currentCountry
                        // Only sync when the stored country differs from the current one
                        if (dismiss.country != refresh) {
                            // The sync runs in viewModelScope and receives onDone, so completion
                            // is left to syncAccount.
                            vm.viewModelScope.launch {
                                vm.syncAccount(call, onDone, dismiss)
                            }
                        } else {
                            onDone()
                        }
                    } else {
                        onDone()
                    }
                }
            }
            4 -> {
                run {
                    val onDone = signIn
                    // signIn is passed to resolveAppVersion inside the launched task instead of
                    // being called here.
                    vm.launchTask {
                        vm.resolveAppVersion(onDone)
                    }
                }
            }
            else -> {
                // Covers every kind above 4 and any negative one: without a backend client,
                // entitlement is forced to FREE before signIn.
                run {
                    if (vm.backendClient == null) {
                        vm.entitlement.value = Entitlement(
                            plan = PlanType.FREE,
                        )
                    }
                    signIn()
                }
            }
        }
    }
}
