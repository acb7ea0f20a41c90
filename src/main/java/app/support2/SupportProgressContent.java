/*
 * Deferred call to SupportComponents.tintedIcon. It stores an icon, two longs, a float and a
 * modifier, and replays them in constructor order with bit 0 of $$changed set when invoked with a
 * composer.
 */
package app.support2;

public final class SupportProgressContent implements a6.e_2 {
    public final r0.e_2 $width;
    public final long $height;
    public final long $boxWidth;
    public final float $trimEnd;
    public final e0.q_2 $trimStart;
    public final int $$changed;

    public SupportProgressContent(r0.e_2 icon, long j, long j2, float f, e0.q_2 modifier, int i) {
        this.$width = icon;
        this.$height = j;
        this.$boxWidth = j2;
        this.$trimEnd = f;
        this.$trimStart = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        SupportComponents.tintedIcon(this.$width, this.$height, this.$boxWidth, this.$trimEnd, this.$trimStart, composer, S.b_2.z(this.$$changed | 1));
        return M5.E_2.a;
    }
}
