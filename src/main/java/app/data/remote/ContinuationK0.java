/*
 * Keeps value, result and label for a suspended register and re-enters register with null first
 * argument plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.register. */
public final class ContinuationK0 extends S5.c_2 {
  public Object value;

  public Object result;

  public int label;

  public final ApiClient client;

  public ContinuationK0(ApiClient client, S5.c_2 completion) {
    super(completion);
    this.client = client;
  }

  @Override public final Object k(Object result) {
    this.result = result;
    // Sets bit 31 only; lower bits in label survive.
    label |= Integer.MIN_VALUE;
    return client.register(null, this);
  }
}
