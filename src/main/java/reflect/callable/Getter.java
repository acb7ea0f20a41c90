/*
 * A property view whose value is read without a receiver argument.
 */
package reflect.callable;

public interface Getter extends PropertyBase, a6.a_2 {
    Object get();
}
