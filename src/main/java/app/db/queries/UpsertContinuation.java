/*
 * Carries the DAO, an index, a time in milliseconds and the last resumed value between re-entries
 * into OfferQueriesKt.upsert.
 */
package app.db.queries;

import app.schedule.ui.OfferQueriesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpsertContinuation extends ContinuationImpl {
  public ScreenCaseDao dao;
  public int index;
  public long timeMillis;
  public Object result;
  public int label;

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    label |= 0x80000000;
    return OfferQueriesKt.insertAndTrim(null, null, 0, 0L, this);
  }

  public UpsertContinuation(Continuation continuation) {
    super(continuation);
  }
}
