/*
 * Stateless singleton list item keyed "transcript". Every TranscriptItem equals every other and
 * hashes to the same constant.
 */
package app.support2;

public final class TranscriptItem implements SupportListItem {
    public static final TranscriptItem INSTANCE = new TranscriptItem();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof TranscriptItem) ? false : true;
    }

    @Override
    public final String getKey() {
        return "transcript";
    }

    public final int hashCode() {
        return -625731862;
    }

    public final String toString() {
        return "Transcript";
    }
}
