/*
 * Wraps PaddedContentLambda.INSTANCE once, at class initialisation, in a static a0.d_2 that every
 * reader shares.
 */
package app.navigation;

public abstract class ContentLambdaHolder {
    public static final a0.d_2 lambda;

    static {
        PaddedContentLambda paddedContentLambda = PaddedContentLambda.INSTANCE;
        lambda = new a0.d_2(-980517262, paddedContentLambda, false);
    }
}
