/*
 * Keeps the resumption result and label for a suspended isSignedIn and re-enters isSignedIn with
 * itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.isSignedIn. */
public final class ContinuationD0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;
  public int label;
  public final ApiClient client;

  public ContinuationD0(ApiClient client, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object p0) {
    this.result = p0;
    // Sets bit 31 only, so lower bits already in label survive.
    label |= Integer.MIN_VALUE;
    return client.isSignedIn(this);
  }
}
