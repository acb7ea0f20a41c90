/*
 * Deferred call to SupportComponents.styledIcon with a float, a listener, a modifier and an icon.
 * invoke sets bit 0 of $state to make the flags passed through S.b_2.z, and passes $$changed last
 * unchanged.
 */
package app.support2;

public final class SupportSectionContent implements a6.e_2 {
    public final float $alignment;
    public final BubbleListener $selected;
    public final e0.n_2 $title;
    public final r0.e_2 $width;
    public final int $state;
    public final int $$changed;

    public SupportSectionContent(float f, BubbleListener bubbleListener, e0.n_2 modifier, r0.e_2 icon, int i, int i2) {
        this.$alignment = f;
        this.$selected = bubbleListener;
        this.$title = modifier;
        this.$width = icon;
        this.$state = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        SupportComponents.styledIcon(this.$alignment, this.$selected, this.$title, this.$width, composer, S.b_2.z(this.$state | 1), this.$$changed);
        return M5.E_2.a;
    }
}
