/*
 * Saves the offer DAO and the iterator position so BatchDispatcher.dispatchAll can continue
 * through its items after a suspension.
 */
package app.db.queries;

import app.schedule.ui.BatchDispatcher;

import java.util.Iterator;

/**
 * Continuation state for {@link BatchDispatcher#dispatchAll}.
 */
public final class OfferIteratorContinuation extends S5.c_2 {
  public OfferDao offerDao;
  public Iterator iterator;
  public Object result;
  public int label;

  @Override
  public Object k(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps the lower bits, then re-enters dispatchAll with this
    // object.
    label |= 0x80000000;
    return BatchDispatcher.dispatchAll(null, null, this);
  }

  public OfferIteratorContinuation(Q5.c_2 continuation) {
    super(continuation);
  }
}
