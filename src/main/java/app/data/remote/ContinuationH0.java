/*
 * Keeps currentStep, value and label for a suspended logout and re-enters logout with itself when
 * resumed.
 */
package app.data.remote;

import app.session.Step;

/* Continuation state of ApiClient.logout. */
public final class ContinuationH0 extends S5.c_2 {
  public final ApiClient client;

  public Step currentStep;
  public Object value;
  public int label;

  public ContinuationH0(ApiClient client, S5.c_2 continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object k(Object result) {
    // Unlike the sibling continuations, the resumption result lands in value, since this class has
    // no result field.
    this.value = result;
    label |= Integer.MIN_VALUE;
    return client.logout(this);
  }
}
