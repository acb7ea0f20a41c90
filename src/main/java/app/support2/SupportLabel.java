/*
 * Deferred call to SupportComponents.labelWithIcon with a text, three long values, a modifier, an
 * icon and a content slot. On invoke it replays them with the composer taken from the first
 * argument.
 */
package app.support2;

public final class SupportLabel implements a6.e_2 {
    public final long $alignment;
    public final long $color;
    public final e0.q_2 $enabled;
    public final int $maxLines;
    public final String $text;
    public final a0.d_2 $textAlign;
    public final r0.e_2 $width;
    public final long $height;
    public final int $$changed;

    public SupportLabel(String str, long j, long j2, long j3, e0.q_2 modifier, r0.e_2 icon, a0.d_2 content, int i, int i2) {
        this.$text = str;
        this.$color = j;
        this.$alignment = j2;
        this.$height = j3;
        this.$enabled = modifier;
        this.$width = icon;
        this.$textAlign = content;
        this.$maxLines = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // $maxLines with bit 0 set goes through S.b_2.z as the change flags, and $$changed is
        // passed last unmodified.
        SupportComponents.labelWithIcon(this.$text, this.$color, this.$alignment, this.$height, this.$enabled, this.$width, this.$textAlign, composer, S.b_2.z(this.$maxLines | 1), this.$$changed);
        return M5.E_2.a;
    }
}
