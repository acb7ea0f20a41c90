/*
 * Keeps value, result and label for a suspended login and re-enters login with null first argument
 * plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.login. */
public final class ContinuationG0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object value;

  public Object result;

  public int label;

  public final ApiClient client;

  public ContinuationG0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    super(completion);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return client.login(null, this);
  }
}
