/*
 * A suspendable step that bundles its four fields into a new Frame when it runs, taking the state
 * from the frame update when there is one.
 */
package app.bubble;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import model.FrameUpdate;
import app.offer2.LiveSnapshot;
import app.schedule.ui.ResultHelpers;

public final class PlacementSuspend extends S5.i_2 implements a6.h_2 {
    public FrameUpdate source;
    public LiveSnapshot layout;
    public double fraction;
    public BubbleScene anchorInfo;

    @Override
    public final Object k(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelpers.throwIfFailure(result);
        FrameUpdate update = this.source;
        LiveSnapshot snapshot = this.layout;
        double fraction = this.fraction;
        BubbleScene scene = this.anchorInfo;
        // A null source gives a Frame whose state and update are both null, while the other fields
        // pass through unchanged.
        return new Frame(update != null ? update.state : null, snapshot, fraction, scene, update);
    }

    public PlacementSuspend(int arity, Q5.c_2 completion) {
        super(arity, completion);
    }
}
