/*
 * Deferred call to SupportComponents.initialsAvatar with a string, a float, a modifier and a
 * listener.
 */
package app.support2;

public final class SupportRowContent implements a6.e_2 {
    public final int $checked;
    public final e0.q_2 $icon;
    public final BubbleListener $selected;
    public final String $subtitle;
    public final float $title;

    /**
     * The fifth int is dropped; the last one, kept in $checked, is passed last.
     */
    public SupportRowContent(String str, float f, e0.q_2 modifier, BubbleListener bubbleListener, int i, int i2) {
        this.$subtitle = str;
        this.$title = f;
        this.$icon = modifier;
        this.$selected = bubbleListener;
        this.$checked = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // The change flags are the fixed value 49 routed through S.b_2.z.
        SupportComponents.initialsAvatar(this.$subtitle, this.$title, this.$icon, this.$selected, composer, S.b_2.z(49), this.$checked);
        return M5.E_2.a;
    }
}
