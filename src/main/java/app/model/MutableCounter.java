/*
 * An abstract int counter with an attached value; increment adds one through the getter and
 * setter.
 */
package app.model;

public abstract class MutableCounter {
    public abstract int getCurrent();

    public abstract void setCurrent(int i);

    public abstract Object getValue();

    public static void increment(MutableCounter counter) {
        counter.setCurrent(counter.getCurrent() + 1);
    }
}
