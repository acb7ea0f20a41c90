/*
 * A marker type that carries only annotations and adds no members.
 */
package reflect.callable;

public interface Property extends kotlin.reflect.KAnnotatedElement {
}
