/*
 * Deferred call to SupportComponents.titledIconMessage with title and text strings, an icon, three
 * longs and a modifier. It replays them in constructor order with bit 0 of $$changed set.
 */
package app.support2;

public final class SupportCardContent2 implements a6.e_2 {
    public final long $disabled;
    public final r0.e_2 $offset;
    public final e0.q_2 $rightOffset;
    public final long $size;
    public final String $text;
    public final String $title;
    public final long $height;
    public final int $$changed;

    public SupportCardContent2(String str, String str2, r0.e_2 icon, long j, long j2, long j3, e0.q_2 modifier, int i) {
        this.$title = str;
        this.$text = str2;
        this.$offset = icon;
        this.$height = j;
        this.$size = j2;
        // The third long is stored in $disabled and is passed sixth.
        this.$disabled = j3;
        this.$rightOffset = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        SupportComponents.titledIconMessage(this.$title, this.$text, this.$offset, this.$height, this.$size, this.$disabled, this.$rightOffset, composer, S.b_2.z(this.$$changed | 1));
        return M5.E_2.a;
    }
}
