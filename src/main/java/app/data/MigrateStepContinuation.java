/*
 * Holds resume state for ApiClient.registerDevice: the client, the last resumed value and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MigrateStepContinuation extends ContinuationImpl {
    public final ApiClient migrateStep;
    public Object result;
    public int stateMask;

    public MigrateStepContinuation(ApiClient migrateStep, ContinuationImpl completion) {
        super(completion);
        this.migrateStep = migrateStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORs in Integer.MIN_VALUE before registerDevice is called again, this object acting as
        // its continuation.
        stateMask |= Integer.MIN_VALUE;
        return migrateStep.registerDevice(this);
    }
}
