/*
 * Models a subscription and turns it into feature flags. trialDaysLeft counts the remaining trial
 * days. features derives Capabilities from the effective plan, where an active trial counts as
 * Pro.
 */
package app.offers

import java.time.Duration
import java.time.Instant

data class Entitlement(
    val plan: PlanType,
    val period: BillingPeriod = BillingPeriod.MONTHLY,
    val channel: PaymentChannel = PaymentChannel.PLAY,
    val trialEndsAt: Instant? = null, // non-null = active trial
    val renewsAt: Instant? = null,
    val graceUntil: Instant? = null,
    val status: SubscriptionStatus = SubscriptionStatus.NONE,
) {
    /**
     * This checks only that trialEndsAt is set, not whether that instant has passed.
     */
    val isTrialing: Boolean get() = trialEndsAt != null

    /** Days left in trial; null if no trial; 0 = trial over. */
    fun trialDaysLeft(now: Instant): Int? {
        val end = trialEndsAt ?: return null
        val s = Duration.between(now, end).seconds
        // Partial days round up: 1 s or 86,400 s left gives 1, and 86,401 s gives 2. An end at or
        // before now gives 0.
        return if (s <= 0) 0 else ((s + 86_399) / 86_400).toInt()
    }

    /** Resolved capabilities; a trial grants those of Pro. */
    fun features(): Capabilities {
        // A trial replaces the stored plan. Flags that exclude FREE hold for any other plan, while
        // Pro-only flags need the effective plan to be PRO.
        val r = if (isTrialing) PlanType.PRO else plan
        return Capabilities(
            /* autoMode = */ r != PlanType.FREE,
            /* profiles = */ r != PlanType.FREE,
            /* zones = */ r == PlanType.PRO,
            /* switching = */ r == PlanType.PRO,
            /* taxExport = */ r == PlanType.PRO,
            /* mileageLog = */ r == PlanType.PRO,
            /* fullHistory = */ r != PlanType.FREE,
            /* maxPlatforms = */ if (r == PlanType.FREE) 1 else Int.MAX_VALUE,
            /* maxCategories = */ if (r == PlanType.PRO) 3 else 1,
            /* profileSuggestionsAi = */ r != PlanType.FREE,
        )
    }
}
