/*
 * Keeps result and label for a suspended getLatestModule and re-enters it with null first argument
 * plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.getLatestModule. */
public final class ContinuationF0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;
  public int label;
  public final ApiClient client;

  public ContinuationF0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return client.getLatestModule(null, this);
  }
}
