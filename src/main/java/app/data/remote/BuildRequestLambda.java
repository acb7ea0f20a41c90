/*
 * Builds one HTTP request from the captured path, method, optional body and optional token, adds
 * the fixed headers, and hands it with the client's httpClient to H6.h_2, returning what c() gives
 * back. a() copies the captured values into a new instance bound to the given continuation, and
 * invoke runs that copy at once. IOExceptions become WrappedApiException; everything else escapes
 * unchanged.
 */
package app.data.remote;

import app.schedule.ui.ResultHelpers;

import java.io.IOException;

/** Builds an API request with the standard headers and executes it. */
public final class BuildRequestLambda extends S5.i_2 implements a6.e_2 {
  public final ApiClient repository;
  public final String path;
  public final String method;
  public final G4.z2_2 body;
  public final String token;

  public BuildRequestLambda(
      ApiClient repository,
      String path,
      String method,
      G4.z2_2 body,
      String token,
      Q5.c_2 continuation) {
    super(2, continuation);
    this.repository = repository;
    this.path = path;
    this.method = method;
    this.body = body;
    this.token = token;
  }

  @Override public final Q5.c_2 a(Q5.c_2 continuation, Object object) {
    G4.z2_2 body = this.body;
    String token = this.token;
    return new BuildRequestLambda(repository, path, method, body, token, continuation);
  }

  @Override public final Object invoke(Object coroutineScope, Object continuation) {
    l6.z_2 scope = (l6.z_2) coroutineScope;
    return ((BuildRequestLambda) a((Q5.c_2) continuation, scope)).k(M5.E_2.a);
  }

  @Override public final Object k(Object result) {
    try {
      Object throwFailureResult;
      D6.w_2 task;
      D6.t_2 httpClient;
      throwFailureResult = R5.a_2.COROUTINE_SUSPENDED;
      ResultHelpers.throwIfFailure(result);
      D6.v_2 builder = new D6.v_2(0);
      ApiClient client = this.repository;
      // Plain string concatenation with no separator added, so path must start with a slash unless
      // baseUrl already ends with one.
      builder.C(client.baseUrl + path);
      String method = this.method;
      G4.z2_2 requestBody = this.body;
      // A null body stays null unless the method is listed in ApiClient.bodyMethods, in which case
      // the shared emptyJsonBody is sent instead; an explicit body is always used as given.
      if (requestBody == null) {
        requestBody = ApiClient.bodyMethods.contains(method) ? ApiClient.emptyJsonBody : null;
      }
      builder.w(method, requestBody);
      builder.t("Accept", "application/json");
      // Read fresh through config.invoke() for every request, so a change in that value applies to
      // the next call without rebuilding the client.
      builder.t("Accept-Language", (String) client.config.invoke());
      builder.t("X-Support-Actions", ApiClient.requestHeaderNames);
      builder.t("X-Support-Events", ApiClient.responseHeaderNames);

      String accessToken = token;
      // Without a token the request carries no Authorization header at all.
      if (accessToken != null) {
        builder.t("Authorization", "Bearer ".concat(accessToken));
      }

      task = builder.l();
      try {
        // the call declares no checked exception; this keeps the IOException catch legal
        if (false) {
          throw (IOException) null;
        }
        httpClient = client.httpClient;
        return new H6.h_2(httpClient, task).c();
      } catch (IOException e) {
        throw new ApiException.WrappedApiException("Network unavailable", e);
      }
    } catch (Throwable th) {
      // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, because k
      // declares no checked exceptions.
      throw sneakyThrow(th);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
