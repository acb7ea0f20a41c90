/*
 * Deferred call to RatingSheetKt.RatingSheet (ratingSheet). It stores the sheet's strings, line
 * count, callbacks and flags, and on invoke passes them in constructor order together with the
 * given composer. The arguments are matched by position, so constructor order and call order must
 * stay in step.
 */
package app.support2;

import app.schedule.ui.RatingSheetKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SupportTextField implements Function2 {
    public final String $bandLabel;
    public final String $bodyText;
    public final Function0 $caption;
    public final Function0 $dailyLimit;
    public final boolean $enabled;
    public final Function1 $irr;
    public final String $kind;
    public final int $linesTexts;
    public final int $maxLines;
    public final Function0 $name;
    public final String $subtitle;
    public final String $title;
    public final boolean $useRow;

    /**
     * The second-to-last int is not stored; only the last one, kept in $maxLines, reaches the
     * call.
     */
    public SupportTextField(String str, String str2, int i, Function1 function1, Function0 action, Function0 action2, Function0 action3, boolean z, String str3, String str4, String str5, boolean z2, int i2, int i3) {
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
        Composer composer = (Composer) obj;
        // The change flags are always the constant 1 routed through updateChangedFlags, whatever
        // the caller passed; the second change word that twelve parameters take is 0.
        RatingSheetKt.RatingSheet(this.$subtitle, this.$kind, this.$linesTexts, this.$irr, this.$name, this.$dailyLimit, this.$caption, this.$useRow, this.$title, this.$bodyText, this.$bandLabel, this.$enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0, this.$maxLines);
        return Unit.INSTANCE;
    }
}
