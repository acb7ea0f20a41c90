/*
 * Unchecked wrapper tying a failure to its f_2 source; getCause returns the stored g.
 */
package q2;

final class e_2 extends RuntimeException {
    public final f_2 f;
    public final Throwable g;

    public e_2(f_2 source, Throwable cause) {
        super(cause);
        this.f = source;
        this.g = cause;
    }

    @Override
    public final Throwable getCause() {
        return g;
    }
}
