/*
 * Saves the platform DAO and the iterator position so SyncDispatcher.dispatchAll can resume
 * walking its items after a suspension.
 */
package app.db.queries;

import app.schedule.ui.SyncDispatcher;

import java.util.Iterator;

/**
 * Continuation state for {@link SyncDispatcher#dispatchAll}.
 */
public final class PlatformIteratorContinuation extends S5.c_2 {
  public PlatformDao platformDao;
  public Iterator iterator;
  public Object result;
  public int label;

  @Override
  public Object k(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps the lower bits, then re-enters dispatchAll with this
    // object.
    label |= 0x80000000;
    return SyncDispatcher.dispatchAll(null, null, this);
  }

  public PlatformIteratorContinuation(Q5.c_2 continuation) {
    super(continuation);
  }
}
