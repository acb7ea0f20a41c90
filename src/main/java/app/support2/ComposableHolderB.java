/*
 * Keeps one shared a0.d_2 that wraps ComposeSpecFactory.LAMBDA_B under its own fixed key.
 */
package app.support2;

public abstract class ComposableHolderB {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl composable = new androidx.compose.runtime.internal.ComposableLambdaImpl(-23778003, false, ComposeSpecFactory.LAMBDA_B);
}
