/*
 * A property view whose value is read without a receiver argument.
 */
package reflect.callable;

public interface Getter extends kotlin.reflect.KProperty, kotlin.jvm.functions.Function0 {
    Object get();
}
