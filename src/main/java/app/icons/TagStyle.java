/*
 * Value object holding three colour longs for a tag. Equality, hashing and the text form all work
 * over those three values through helpers in l0.s_2 and HashUtils.
 */
package app.icons;

import app.vehicles2.HashUtils;

public final class TagStyle {
    public final long background;
    public final long border;
    public final long text;

    public TagStyle(long background, long border, long text) {
        this.background = background;
        this.border = border;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TagStyle)) return false;
        TagStyle o = (TagStyle) other;
        // Each long is compared with l0.s_2.c rather than ==, in the order background, border,
        // text, and the method stops at the first mismatch.
        if (!l0.s_2.c(background, o.background)) return false;
        if (!l0.s_2.c(border, o.border)) return false;
        if (!l0.s_2.c(text, o.text)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int seed = l0.s_2.h;
        // The hash of background is multiplied by 31 and combined with border by
        // HashUtils.combine, and the hash of text is then added.
        int result = HashUtils.combine(Long.hashCode(background) * 31, 31, border);
        return Long.hashCode(text) + result;
    }

    @Override
    public final String toString() {
        // Each value is turned into text by l0.s_2.i before the three are joined into the
        // TagStyle(background=, border=, text=) form.
        String backgroundText = l0.s_2.i(background);
        String borderText = l0.s_2.i(border);
        String textText = l0.s_2.i(text);
        return T0.o_2.n(new StringBuilder("TagStyle(background=").append(backgroundText)
                .append(", border=").append(borderText)
                .append(", text="), textText, ")");
    }
}
