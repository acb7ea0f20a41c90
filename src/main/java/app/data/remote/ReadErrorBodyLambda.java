/*
 * Turns one response into its body text. The body is read to a string first, and the status code
 * then decides between returning it and building an HttpException from the decoded ApiErrorBody.
 * a() binds a fresh copy to the same response and a new continuation, and invoke runs that copy's
 * k at once. Every failure, whether from reading, decoding or the deliberate HttpException, is
 * routed through the labelled closing block.
 */
package app.data.remote;

import java.io.IOException;

/**
 * Reads the body of a response: returns it for a 2xx code, otherwise throws an HTTP error
 * carrying the server's error code.
 */
public final class ReadErrorBodyLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final okhttp3.Response response;

    public ReadErrorBodyLambda(okhttp3.Response response, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.response = response;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scopes, kotlin.coroutines.Continuation continuations) {
        // The copy keeps this response, so both instances refer to the same response object and
        // only one of them should run k.
        ReadErrorBodyLambda readerr = new ReadErrorBodyLambda(this.response, continuations);
        readerr.scope = scopes;
        return readerr;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        return ((ReadErrorBodyLambda) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object listeners) {
        try {
            Object suspended;
            suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(listeners);
            okhttp3.Response response = this.response;
            Throwable ex;
            closing: {
                String body;
                try {
                    try {
                        // A missing body object and a null string from q() both end up as "", so
                        // the status check and the decode below never see null.
                        okhttp3.ResponseBody body2 = response.body();
                        if (body2 != null) {
                            body = body2.string();
                        } else {
                            body = null;
                        }
                        if (body == null) {
                            body = "";
                        }
                    } catch (IOException e) {
                        // Only IOException is translated here; any other Throwable from reading
                        // passes through unchanged to the catch below.
                        throw new ApiException.WrappedApiException("Network unavailable", e);
                    }
                } catch (Throwable th) {
                    // Leaving the block with ex set skips the status check and goes straight to
                    // the close-and-rethrow step.
                    ex = th;
                    break closing;
                }
                int code = response.code();
                // Half-open range: 200 and 299 return the body, while 300, 404 or 500 fall through
                // to the error path.
                if (200 <= code && code < 300) {
                    // The success path closes the response itself and returns before the closing
                    // block, so the response is closed once on every path.
                    response.close();
                    return body;
                }
                Object message;
                try {
                    // A decode failure, for example an empty body or a non-JSON error page, is
                    // caught and turned into a failure value rather than escaping.
                    message = ((ApiErrorBody) ApiClient.jsonFormat.decodeFromString(ApiErrorBody.Companion.serializer(), body)).getCode();
                } catch (Throwable th) {
                    try {
                        message = kotlin.ResultKt.createFailure(th);
                    } catch (Throwable th2) {
                        ex = th2;
                        break closing;
                    }
                }
                try {
                    // A failure value becomes "unknown", so a 500 with an unparseable body yields
                    // HttpException(500, "unknown").
                    String bodyText = (String) (message instanceof kotlin.Result.Failure ? "unknown" : message);
                    throw new ApiException.HttpException(code, bodyText);
                } catch (Throwable th) {
                    // Catching its own HttpException sends it through the same closing path as the
                    // other failures.
                    ex = th;
                }
            }
            // rethrows the failure after closing the response with it
            try {
                throw ex;
            } finally {
                kotlin.io.CloseableKt.closeFinally(response, ex);
            }
        } catch (Throwable th) {
            // Whatever escapes, checked or not, is rethrown unchanged through sneakyThrow, because
            // k declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
