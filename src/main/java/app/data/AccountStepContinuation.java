/*
 * Keeps resume state for ApiClient.getMe: the client, the value resumed with and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountStepContinuation extends ContinuationImpl {
    public final ApiClient accountStep;
    public Object result;
    public int stateMask;

    public AccountStepContinuation(ApiClient accountStep, ContinuationImpl completion) {
        super(completion);
        this.accountStep = accountStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit goes on first, so a mask of 1 reads 0x80000001, then getMe is re-entered
        // with this object.
        stateMask |= Integer.MIN_VALUE;
        return accountStep.getMe(this);
    }
}
