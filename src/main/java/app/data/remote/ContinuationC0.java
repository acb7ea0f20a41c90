/*
 * Keeps value, result and label across a suspended loginWithGoogle and re-enters it with null
 * first argument plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.loginWithGoogle. */
public final class ContinuationC0 extends S5.c_2 {
  public Object value;

  public Object result;

  public int label;

  public final ApiClient client;

  public ContinuationC0(ApiClient client, S5.c_2 continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object k(Object result) {
    this.result = result;
    // Sets bit 31 only, so lower bits already in label survive.
    label |= Integer.MIN_VALUE;
    return client.loginWithGoogle(null, this);
  }
}
