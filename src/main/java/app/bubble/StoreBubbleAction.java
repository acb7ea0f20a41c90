/*
 * A suspendable two-argument action that writes one BubblePosition into a preferences object.
 * invoke uses a to create a fresh copy bound to the given preferences and completion, then runs
 * its body at once with Unit. The body encodes the position through PositionStore.json with the
 * BubblePosition serializer and stores it under PositionStore.positionKey.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;

import app.schedule.ui.ResultHelpers;

public final class StoreBubbleAction extends S5.i_2 implements Function2 {
    public Object preferences;
    public final BubblePosition position;

    public StoreBubbleAction(BubblePosition bubblePosition, Q5.c_2 completion) {
        super(2, completion);
        this.position = bubblePosition;
    }

    @Override
    public final Q5.c_2 a(Q5.c_2 completion, Object preferences) {
        // A new instance is made for every call, so each run holds its own preferences.
        StoreBubbleAction storeBubbleAction = new StoreBubbleAction(this.position, completion);
        storeBubbleAction.preferences = preferences;
        return storeBubbleAction;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        J1.b_2 preferences = (J1.b_2) first;
        StoreBubbleAction action = (StoreBubbleAction) a((Q5.c_2) second, preferences);
        Unit unit = Unit.INSTANCE;
        action.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before anything is written.
        ResultHelpers.throwIfFailure(result);
        J1.b_2 preferences = (J1.b_2) this.preferences;
        J1.d_2 key = PositionStore.positionKey;
        BubblePosition position = this.position;
        // Stores the position as serialized text under its preference key.
        preferences.d(key, PositionStore.json.b((KSerializer) BubblePosition.Companion.serializer(), position));
        return Unit.INSTANCE;
    }
}
