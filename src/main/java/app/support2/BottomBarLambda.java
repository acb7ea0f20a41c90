/*
 * Replays one SupportHomeScreens.sectionCard call with two stored long colors, an action, a
 * modifier and a content value.
 */
package app.support2;

import app.schedule.ui.SupportHomeScreens;

public final class BottomBarLambda implements kotlin.jvm.functions.Function2 {
    public final long colorTop;
    public final long colorBottom;
    public final kotlin.jvm.functions.Function0 action;
    public final androidx.compose.ui.Modifier modifier;
    public final androidx.compose.runtime.internal.ComposableLambdaImpl style;

    public BottomBarLambda(long colorTop, long colorBottom, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.internal.ComposableLambdaImpl style, int changed) {
        this.colorTop = colorTop;
        this.colorBottom = colorBottom;
        this.action = action;
        this.modifier = modifier;
        this.style = style;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) value;
        ((Integer) changedBits).getClass();
        // The changed argument given to the constructor is not stored. The fixed value 24577
        // always goes through updateChangedFlags instead.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24577);
        androidx.compose.runtime.internal.ComposableLambdaImpl content = this.style;
        SupportHomeScreens.sectionCard(this.colorTop, this.colorBottom, this.action, this.modifier, (kotlin.jvm.functions.Function3) content, $composer, changed);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        return unit;
    }
}
