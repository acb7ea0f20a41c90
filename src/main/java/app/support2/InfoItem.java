/*
 * Stateless singleton list item with the fixed key "info". All InfoItem objects compare equal and
 * share one constant hash code.
 */
package app.support2;

public final class InfoItem implements SupportListItem {
    public static final InfoItem INSTANCE = new InfoItem();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof InfoItem) ? false : true;
    }

    @Override
    public final String getKey() {
        return "info";
    }

    public final int hashCode() {
        return -1039926558;
    }

    public final String toString() {
        return "Info";
    }
}
