/*
 * Keeps one shared a0.d_2 that wraps ComposeSpecFactory.LAMBDA_B under its own fixed key.
 */
package app.support2;

public abstract class ComposableHolderB {
    public static final a0.d_2 composable = new a0.d_2(-23778003, ComposeSpecFactory.LAMBDA_B, false);
}
