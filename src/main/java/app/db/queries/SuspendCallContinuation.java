/*
 * Holds resume state for CompositeScope.sendSupportReply: the scope to call back into, the last
 * resumed value and a label.
 */
package app.db.queries;

import app.runtime.CompositeScope;

/**
 * Continuation state for {@link CompositeScope#sendSupportReply}.
 */
public final class SuspendCallContinuation extends S5.c_2 {
  public final CompositeScope dao;
  public Object result;
  public int label;

  public SuspendCallContinuation(CompositeScope dao, S5.c_2 continuation) {
    super(continuation);
    this.dao = dao;
  }

  @Override
  public Object k(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps its lower bits, then hands this object back to
    // sendSupportReply.
    label |= 0x80000000;
    return dao.sendSupportReply(this);
  }
}
