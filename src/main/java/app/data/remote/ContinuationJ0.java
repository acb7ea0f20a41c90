/*
 * Keeps value, value2, step, result and label across a suspended refreshSession and re-enters the
 * static refreshSession with the client, null and itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.refreshSession. */
public final class ContinuationJ0 extends S5.c_2 {
  public final ApiClient client;

  public Object value;
  public Object value2;
  public A6.s_2 step;
  public Object result;
  public int label;

  public ContinuationJ0(ApiClient client, S5.c_2 continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object k(Object p0) throws ApiException.HttpException {
    this.result = p0;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return ApiClient.refreshSession(client, null, this);
  }
}
