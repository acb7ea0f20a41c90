/*
 * Builds one HTTP request from the captured path, method, optional body and optional token, adds
 * the fixed headers, and hands it with the client's httpClient to H6.h_2, returning what c() gives
 * back. a() copies the captured values into a new instance bound to the given continuation, and
 * invoke runs that copy at once. IOExceptions become WrappedApiException; everything else escapes
 * unchanged.
 */
package app.data.remote;

import java.io.IOException;

/** Builds an API request with the standard headers and executes it. */
public final class BuildRequestLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final ApiClient repository;
  public final String path;
  public final String method;
  public final okhttp3.RequestBody body;
  public final String token;

  public BuildRequestLambda(
      ApiClient repository,
      String path,
      String method,
      okhttp3.RequestBody body,
      String token,
      kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.repository = repository;
    this.path = path;
    this.method = method;
    this.body = body;
    this.token = token;
  }

  @Override public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
    okhttp3.RequestBody body = this.body;
    String token = this.token;
    return new BuildRequestLambda(repository, path, method, body, token, continuation);
  }

  @Override public final Object invoke(Object coroutineScope, Object continuation) {
    kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
    return ((BuildRequestLambda) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override public final Object invokeSuspend(Object result) {
    try {
      Object throwFailureResult;
      okhttp3.Request task;
      okhttp3.OkHttpClient httpClient;
      throwFailureResult = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
      ApiClient client = this.repository;
      // Plain string concatenation with no separator added, so path must start with a slash unless
      // baseUrl already ends with one.
      builder.url(client.baseUrl + path);
      String method = this.method;
      okhttp3.RequestBody requestBody = this.body;
      // A null body stays null unless the method is listed in ApiClient.bodyMethods, in which case
      // the shared emptyJsonBody is sent instead; an explicit body is always used as given.
      if (requestBody == null) {
        requestBody = ApiClient.bodyMethods.contains(method) ? ApiClient.emptyJsonBody : null;
      }
      builder.method(method, requestBody);
      builder.header("Accept", "application/json");
      // Read fresh through config.invoke() for every request, so a change in that value applies to
      // the next call without rebuilding the client.
      builder.header("Accept-Language", (String) client.config.invoke());
      builder.header("X-Support-Actions", ApiClient.requestHeaderNames);
      builder.header("X-Support-Events", ApiClient.responseHeaderNames);

      String accessToken = token;
      // Without a token the request carries no Authorization header at all.
      if (accessToken != null) {
        builder.header("Authorization", "Bearer ".concat(accessToken));
      }

      task = builder.build();
      try {
        // the call declares no checked exception; this keeps the IOException catch legal
        if (false) {
          throw (IOException) null;
        }
        httpClient = client.httpClient;
        return httpClient.newCall(task).execute();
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
