/*
 * Provides two shared instances, LAMBDA_A with kind 0 and LAMBDA_B with kind 1, whose invoke draws
 * nothing of its own.
 */
package app.support2;

public final class ComposeSpecFactory implements a6.e_2 {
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
                S.o_2 composer = (S.o_2) value;
                int changed = ((Number) changedBits).intValue();
                if ((changed & 3) == 2 && composer.C()) {
                    composer.S();
                }
                return M5.E_2.a;
            }
            default: {
                S.o_2 composer2 = (S.o_2) value;
                int changed2 = ((Number) changedBits).intValue();
                if ((changed2 & 3) == 2 && composer2.C()) {
                    composer2.S();
                }
                return M5.E_2.a;
            }
        }
    }
}
