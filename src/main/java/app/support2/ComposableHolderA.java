/*
 * Keeps one shared a0.d_2 that wraps ComposeSpecFactory.LAMBDA_A under a fixed key.
 */
package app.support2;

public abstract class ComposableHolderA {
    public static final a0.d_2 composable = new a0.d_2(343650199, ComposeSpecFactory.LAMBDA_A, false);
}
