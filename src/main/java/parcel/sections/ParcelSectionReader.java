/*
 * Frames keyed sections in a Parcel: each starts with an int size (header included) and an int
 * key. h writes them and back-patches the previous section's size; e reads them by jumping from
 * header to header through readPosition; a opens a nested reader over the unread span that shares
 * the same Parcel.
 */
package parcel.sections;

import T0.o_2;

import android.os.Parcel;
import android.util.SparseIntArray;

import p.e_2;

public final class ParcelSectionReader extends a_2 {

    public final Parcel parcel;
    public final SparseIntArray offsets = new SparseIntArray();

    public final int startPosition;
    public final int endPosition;
    public int readPosition;

    public int openSectionKey = -1;

    public int nextKey = -1;

    public final String indent;

    public ParcelSectionReader(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new e_2(0), new e_2(0), new e_2(0));
    }

    public ParcelSectionReader(Parcel parcel, int startPosition, int endPosition, String indent, e_2 first, e_2 second, e_2 third) {
        super(first, second, third);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelSectionReader a() {
        int start = this.parcel.dataPosition();
        // Until e has scanned a section, the child runs to this reader's end; after that, it runs
        // to the end of the last scanned section.
        int end = this.readPosition == this.startPosition ? this.endPosition : this.readPosition;
        String indent = o_2.n(new StringBuilder(), this.indent, "  ");
        return new ParcelSectionReader(this.parcel, start, end, indent, a, b, c);
    }

    // Walks the sections in key order until the key is found or passed.
    @Override
    public final boolean e(int key) {
        while (this.readPosition < this.endPosition) {
            if (this.nextKey == key) {
                return true;
            }
            // Keys compare as decimal strings, not numbers: with nextKey 10 and key 9, "10" sorts
            // before "9", so scanning goes on.
            if (String.valueOf(this.nextKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readPosition);
            int sizeIncludingHeader = this.parcel.readInt();
            this.nextKey = this.parcel.readInt();
            this.readPosition += sizeIncludingHeader;
        }
        return this.nextKey == key;
    }

    // Closes the open section by writing its size, then starts a new one.
    @Override
    public final void h(int key) {
        if (this.openSectionKey >= 0) {
            int sectionStart = this.offsets.get(this.openSectionKey);
            int currentEnd = this.parcel.dataPosition();
            this.parcel.setDataPosition(sectionStart);
            // The size includes the two header ints: a header at 100 with data ending at 140
            // stores 40, so readPosition += 40 in e lands on the next header.
            this.parcel.writeInt(currentEnd - sectionStart);
            this.parcel.setDataPosition(currentEnd);
        }
        this.openSectionKey = key;
        this.offsets.put(key, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }
}
