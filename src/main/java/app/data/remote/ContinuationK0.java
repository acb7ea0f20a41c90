/*
 * Keeps value, result and label for a suspended register and re-enters register with null first
 * argument plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.register. */
public final class ContinuationK0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object value;

  public Object result;

  public int label;

  public final ApiClient client;

  public ContinuationK0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    super(completion);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return client.register(null, this);
  }
}
