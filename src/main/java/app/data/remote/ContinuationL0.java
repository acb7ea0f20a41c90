/*
 * Keeps repository, serializer, value and label across a suspended executeRequest and re-enters it
 * with null and false arguments plus itself.
 */
package app.data.remote;

/* Continuation state of ApiClient.executeRequest. */
public final class ContinuationL0 extends S5.c_2 {
  public final ApiClient client;

  public ApiClient repository;

  public v6.a_2 serializer;
  public Object value;
  public int label;

  public ContinuationL0(ApiClient client, Q5.c_2 continuation) {
    super(continuation);
    this.client = client;
  }

  @Override public final Object k(Object result) {
    // The resumption result lands in value, since this class has no result field.
    this.value = result;
    label |= Integer.MIN_VALUE;
    return client.executeRequest(null, null, null, null, false, this);
  }
}
