/*
 * Provides two shared instances, LAMBDA_A with kind 0 and LAMBDA_B with kind 1, whose invoke draws
 * nothing of its own.
 */
package app.support2;

public final class ComposeSpecFactory implements kotlin.jvm.functions.Function2 {
    public static final ComposeSpecFactory LAMBDA_A = new ComposeSpecFactory(0);
    public static final ComposeSpecFactory LAMBDA_B = new ComposeSpecFactory(1);
    public final int kind;

    public ComposeSpecFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        // Both kinds run the same check: composer.S() is called only when changedBits & 3 equals 2
        // and composer.C() is true. For example, 6 & 3 is 2 and may trigger it, while 5 & 3 is 1
        // and never does. Either way the result is M5.E_2.a.
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
                int changed = ((Number) changedBits).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) value;
                int changed2 = ((Number) changedBits).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
