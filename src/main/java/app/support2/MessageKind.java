/*
 * Contract for message kinds, each of which exposes a string key through getKey.
 */
package app.support2;

public interface MessageKind {
    String getKey();
}
