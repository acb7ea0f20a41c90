/*
 * Deferred call to ChatComposables.IconTextButton holding an icon, two flags, two strings and a
 * click action. invoke forwards them in constructor order, adding the composer and the change
 * flags with bit 0 set.
 */
package app.support2;

public final class SupportToggleRow implements a6.e_2 {
    public final String $caption;
    public final boolean $disabled;
    public final boolean $loading;
    public final a6.a_2 $location;
    public final String $text;
    public final r0.e_2 $trailingIcon;
    public final int $$changed;

    public SupportToggleRow(r0.e_2 trailingIcon, boolean z, boolean z2, String str, String str2, a6.a_2 action, int i) {
        this.$trailingIcon = trailingIcon;
        this.$loading = z;
        this.$disabled = z2;
        this.$text = str;
        this.$caption = str2;
        this.$location = action;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        ChatComposables.IconTextButton(this.$trailingIcon, this.$loading, this.$disabled, this.$text, this.$caption, this.$location, composer, S.b_2.z(this.$$changed | 1));
        return M5.E_2.a;
    }
}
