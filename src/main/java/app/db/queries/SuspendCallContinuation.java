/*
 * Holds resume state for CompositeScope.clearAll (the frame's sendSupportReply: the scope's one
 * suspend function, which takes no argument and keeps nothing across its pauses): the scope to
 * call back into, the last resumed value and a label.
 */
package app.db.queries;

import app.runtime.CompositeScope;

/**
 * Continuation state for {@link CompositeScope#clearAll}.
 */
public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public final CompositeScope dao;
  public Object result;
  public int label;

  public SuspendCallContinuation(CompositeScope dao, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.dao = dao;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps its lower bits, then hands this object back to
    // clearAll.
    label |= 0x80000000;
    return dao.clearAll(this);
  }
}
