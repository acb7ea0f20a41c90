/*
 * Carries the DAO, an index, a time in milliseconds and the last resumed value between re-entries
 * into OfferQueriesKt.upsert.
 */
package app.db.queries;

import app.schedule.ui.OfferQueriesKt;

public final class UpsertContinuation extends S5.c_2 {
  public ScreenCaseDao dao;
  public int index;
  public long timeMillis;
  public Object result;
  public int label;

  @Override
  public Object k(Object result) {
    this.result = result;
    label |= 0x80000000;
    return OfferQueriesKt.upsert(null, null, 0, 0L, this);
  }

  public UpsertContinuation(Q5.c_2 continuation) {
    super(continuation);
  }
}
