/*
 * Saves the platform DAO and the current mileage segment so SyncDispatcher.dispatchOne can pick up
 * after a suspension.
 */
package app.db.queries;

import app.schedule.ui.SyncDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link SyncDispatcher#dispatchOne}.
 */
public final class PlatformLookupContinuation extends ContinuationImpl {
  public PlatformDao platformDao;
  public MileageSegmentEntity candidate;
  public Object result;
  public int label;

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps the rest, then re-enters dispatchOne with this object.
    label |= 0x80000000;
    return SyncDispatcher.dispatchOne(null, null, this);
  }

  public PlatformLookupContinuation(Continuation continuation) {
    super(continuation);
  }
}
