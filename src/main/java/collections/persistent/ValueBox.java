/*
 * Mutable single-object holder; the no-argument form starts with null.
 */
package collections.persistent;

public final class ValueBox {
  public Object value;

  public ValueBox(Object value) {
    this.value = value;
  }

  public ValueBox() {
    this(null);
  }
}
