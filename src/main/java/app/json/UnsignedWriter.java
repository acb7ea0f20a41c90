/*
 * Value writer that prints integral values as unsigned decimal text through the inherited print or
 * printQuoted.
 */
package app.json;

import kotlinx.serialization.json.internal.Composer;
import kotlinx.serialization.json.internal.InternalJsonWriter;

/**
 * Writes byte, short, int and long values as unsigned numbers, quoted when requested.
 */
public final class UnsignedWriter extends Composer {
    public final boolean quoted;

    public UnsignedWriter(InternalJsonWriter serializer, boolean quoted) {
        super(serializer);
        this.quoted = quoted;
    }

    @Override
    public void print(byte value) {
        if (this.quoted) {
            // Masking with 0xFF widens the byte without sign extension, so byte -1 prints as 255.
            this.printQuoted(String.valueOf(value & 0xFF));
        } else {
            this.print(String.valueOf(value & 0xFF));
        }
    }

    @Override
    public void print(int value) {
        boolean quoted = this.quoted;
        // Integer.toUnsignedString turns -1 into 4294967295; the long version does the same for 64
        // bits.
        String text = Integer.toUnsignedString(value);
        if (quoted) { this.printQuoted(text); } else { this.print(text); }
    }

    @Override
    public void print(long value) {
        boolean quoted = this.quoted;
        String text = Long.toUnsignedString(value);
        if (quoted) { this.printQuoted(text); } else { this.print(text); }
    }

    @Override
    public void print(short value) {
        if (this.quoted) {
            // Masking with 0xFFFF keeps the low 16 bits, so short -1 prints as 65535.
            this.printQuoted(String.valueOf(value & 0xFFFF));
        } else {
            this.print(String.valueOf(value & 0xFFFF));
        }
    }
}
