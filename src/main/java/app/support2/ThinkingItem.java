/*
 * Stateless singleton message kind whose key is always "thinking". Any two ThinkingItem objects
 * are equal and share one fixed hash code.
 */
package app.support2;

public final class ThinkingItem implements MessageKind {
    public static final ThinkingItem INSTANCE = new ThinkingItem();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof ThinkingItem) ? false : true;
    }

    @Override
    public final String getKey() {
        return "thinking";
    }

    public final int hashCode() {
        return 149860952;
    }

    public final String toString() {
        return "Thinking";
    }
}
