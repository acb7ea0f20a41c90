/*
 * Keeps value, result and label across a suspended loginWithGoogle and re-enters it with null
 * first argument plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.loginWithGoogle. */
public final class ContinuationC0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object value;

  public Object result;

  public int label;

  public final ApiClient client;

  public ContinuationC0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only, so lower bits already in label survive.
    label |= Integer.MIN_VALUE;
    return client.loginWithGoogle(null, this);
  }
}
