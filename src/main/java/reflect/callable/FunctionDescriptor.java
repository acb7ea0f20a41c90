/*
 * Extends the callable view with modifiers that only functions have, such as suspend, inline and
 * infix.
 */
package reflect.callable;

public interface FunctionDescriptor extends Callable2, kotlin.Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
