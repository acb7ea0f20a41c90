/*
 * Keeps result and label for a suspended getLatestRelease and re-enters it with null, 0 and itself
 * as arguments.
 */
package app.data.remote;

/* Continuation state of ApiClient.getLatestRelease. */
public final class ContinuationE0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public final ApiClient client;

  public Object result;

  public int label;

  public ContinuationE0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    super(completion);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return client.getLatestRelease(null, 0, this);
  }
}
