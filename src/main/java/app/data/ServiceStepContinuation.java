/*
 * Keeps resume state for AppStateRepository.fetchConfig: the repository, the value resumed with,
 * and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStepContinuation extends ContinuationImpl {
    public final AppStateRepository worker;
    public Object result;
    public int stateMask;

    public ServiceStepContinuation(AppStateRepository worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit, turning 0 into 0x80000000, then calls fetchConfig again with this
        // object.
        stateMask |= Integer.MIN_VALUE;
        return worker.fetchConfig(this);
    }
}
