/*
 * Deferred call to RatingSheet.ratingSheet. It stores the sheet's strings, line count, callbacks
 * and flags, and on invoke passes them in constructor order together with the given composer. The
 * arguments are matched by position, so constructor order and call order must stay in step.
 */
package app.support2;

import app.schedule.ui.RatingSheet;

public final class SupportTextField implements a6.e_2 {
    public final String $bandLabel;
    public final String $bodyText;
    public final a6.a_2 $caption;
    public final a6.a_2 $dailyLimit;
    public final boolean $enabled;
    public final a6.c_2 $irr;
    public final String $kind;
    public final int $linesTexts;
    public final int $maxLines;
    public final a6.a_2 $name;
    public final String $subtitle;
    public final String $title;
    public final boolean $useRow;

    /**
     * The second-to-last int is not stored; only the last one, kept in $maxLines, reaches the
     * call.
     */
    public SupportTextField(String str, String str2, int i, a6.c_2 function1, a6.a_2 action, a6.a_2 action2, a6.a_2 action3, boolean z, String str3, String str4, String str5, boolean z2, int i2, int i3) {
        this.$subtitle = str;
        this.$kind = str2;
        this.$linesTexts = i;
        this.$irr = function1;
        this.$name = action;
        this.$dailyLimit = action2;
        this.$caption = action3;
        this.$useRow = z;
        this.$title = str3;
        this.$bodyText = str4;
        this.$bandLabel = str5;
        this.$enabled = z2;
        this.$maxLines = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // The change flags are always the constant 1 routed through S.b_2.z, whatever the caller
        // passed.
        RatingSheet.ratingSheet(this.$subtitle, this.$kind, this.$linesTexts, this.$irr, this.$name, this.$dailyLimit, this.$caption, this.$useRow, this.$title, this.$bodyText, this.$bandLabel, this.$enabled, composer, S.b_2.z(1), this.$maxLines);
        return M5.E_2.a;
    }
}
