/*
 * Keeps one shared a0.d_2 that wraps ComposeSpecFactory.LAMBDA_A under a fixed key.
 */
package app.support2;

public abstract class ComposableHolderA {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl composable = new androidx.compose.runtime.internal.ComposableLambdaImpl(343650199, false, ComposeSpecFactory.LAMBDA_A);
}
