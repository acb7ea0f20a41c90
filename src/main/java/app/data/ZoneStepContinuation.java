/*
 * Keeps resume state for ZoneRepository.fetchZones: the repository, the resumed value and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZoneStepContinuation extends ContinuationImpl {
    public final ZoneRepository zoneStep;
    public Object result;
    public int stateMask;

    public ZoneStepContinuation(ZoneRepository zoneStep, ContinuationImpl completion) {
        super(completion);
        this.zoneStep = zoneStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit, 0 becoming 0x80000000, before fetchZones is re-entered with this
        // object.
        stateMask |= Integer.MIN_VALUE;
        return zoneStep.fetchZones(this);
    }
}
