/*
 * A property view read through a receiver, and also usable as a one-argument function.
 */
package reflect.callable;

import kotlin.jvm.functions.Function1;

public interface Accessor extends kotlin.reflect.KProperty, Function1 {
    void reset();

    Object get(Object receiver);
}
