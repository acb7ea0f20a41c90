/*
 * Fieldless flag holder: every Features instance equals every other, and all hash to
 * Boolean.hashCode(false), which is 1237.
 */
package app.data;

/** Feature flags; zones are always off. */
public final class Features {
    public static final Features INSTANCE = new Features();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Features)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        // Fixed text; no field backs the zones value.
        return "Features(zones=false)";
    }
}
