/*
 * A suspendable two-argument action that writes one BubblePosition into a preferences object.
 * invoke uses create to make a fresh copy bound to the given preferences and completion, then
 * runs its body at once with Unit. The body encodes the position through PositionStore's Json
 * (positionSerializer) with the BubblePosition serializer and stores it under
 * PositionStore.positionKey.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;

import app.schedule.ui.ResultHelpers;

public final class StoreBubbleAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final BubblePosition position;

    public StoreBubbleAction(BubblePosition bubblePosition, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.position = bubblePosition;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object preferences, kotlin.coroutines.Continuation completion) {
        // A new instance is made for every call, so each run holds its own preferences.
        StoreBubbleAction storeBubbleAction = new StoreBubbleAction(this.position, completion);
        storeBubbleAction.preferences = preferences;
        return storeBubbleAction;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) first;
        StoreBubbleAction action = (StoreBubbleAction) create(preferences, (kotlin.coroutines.Continuation) second);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before anything is written.
        ResultHelpers.throwIfFailure(result);
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) this.preferences;
        androidx.datastore.preferences.core.Preferences.Key key = PositionStore.positionKey;
        BubblePosition position = this.position;
        // Stores the position as serialized text under its preference key.
        preferences.set(key, PositionStore.positionSerializer.encodeToString((KSerializer) BubblePosition.Companion.serializer(), position));
        return Unit.INSTANCE;
    }
}
