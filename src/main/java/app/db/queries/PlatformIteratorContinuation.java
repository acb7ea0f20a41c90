/*
 * Saves the platform DAO and the iterator position so SyncDispatcher.dispatchAll can resume
 * walking its items after a suspension.
 */
package app.db.queries;

import app.schedule.ui.SyncDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

/**
 * Continuation state for {@link SyncDispatcher#dispatchAll}.
 */
public final class PlatformIteratorContinuation extends ContinuationImpl {
  public PlatformDao platformDao;
  public Iterator iterator;
  public Object result;
  public int label;

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps the lower bits, then re-enters dispatchAll with this
    // object.
    label |= 0x80000000;
    return SyncDispatcher.dispatchAll(null, null, this);
  }

  public PlatformIteratorContinuation(Continuation continuation) {
    super(continuation);
  }
}
