/*
 * Keeps the resumption result and label for a suspended deleteAccount and re-enters deleteAccount
 * with itself when resumed.
 */
package app.data.remote;

/* Continuation state of ApiClient.deleteAccount. */
public final class ContinuationA0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public final ApiClient client;

  public Object result;

  public int label;

  public ContinuationA0(ApiClient client, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    super(completion);
    this.client = client;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets bit 31 only, so lower bits already in label survive.
    label |= Integer.MIN_VALUE;
    return client.deleteAccount(this);
  }
}
