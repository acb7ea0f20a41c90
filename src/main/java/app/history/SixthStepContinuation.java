/*
 * Suspension frame for OfferEarningsStore.existsAboveOffer: it keeps the value delivered on resume
 * and calls that method again with itself, so it can continue from the step recorded in label.
 */
package app.history;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SixthStepContinuation extends ContinuationImpl {
    public final OfferEarningsStore owner;
    public Object result;
    /**
     * Suspension point of the owner's method; invokeSuspend sets its sign bit before re-entry.
     */
    public int label;

    public SixthStepContinuation(OfferEarningsStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks a resumption so the owner restores its saved state
        this.label |= Integer.MIN_VALUE;
        return this.owner.existsAboveOffer(null, null, this);
    }
}
