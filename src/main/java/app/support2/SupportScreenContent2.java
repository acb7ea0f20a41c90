/*
 * Deferred call that redraws a settings item. It stores every argument of
 * InsightsSettingsKt.SupportSettingsItem and, when invoked with a composer, passes them back in
 * the same order, changing only the flags.
 */
package app.support2;

import app.schedule.ui.InsightsSettingsKt;

public final class SupportScreenContent2 implements a6.e_2 {
    public final r0.e_2 $icon;
    public final int $title;
    public final Integer $state;
    public final SettingsItemType $leadingContent;
    public final SupportSettingsState $manager;
    public final a6.c_2 $onCheckedChange;
    public final long $color;
    /**
     * Change flags from the caller; invoke sets bit 0 before routing them through S.b_2.z.
     */
    public final int $$changed;
    /**
     * Passed through as the last argument unchanged.
     */
    public final int $$default;

    public SupportScreenContent2(r0.e_2 icon, int i, Integer num, SettingsItemType settingsItemType, SupportSettingsState supportSettingsState, a6.c_2 onCheckedChange, long j, int i2, int i3) {
        this.$icon = icon;
        this.$title = i;
        this.$state = num;
        this.$leadingContent = settingsItemType;
        this.$manager = supportSettingsState;
        this.$onCheckedChange = onCheckedChange;
        this.$color = j;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // Only the composer from the first argument is used; the second argument is ignored.
        InsightsSettingsKt.SupportSettingsItem(this.$icon, this.$title, this.$state, this.$leadingContent, this.$manager, this.$onCheckedChange, this.$color, composer, S.b_2.z(this.$$changed | 1), this.$$default);
        return M5.E_2.a;
    }
}
