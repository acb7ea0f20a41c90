/*
 * Replays one of five calls that show text together with a painter or modifier and a long, with
 * flag choosing the call. The four constructors put values into the same three general fields but
 * in different slots, so the slot layout depends on flag, and invoke casts each slot back in each
 * branch.
 */
package app.icons;

import app.consent.ui2.ConsentComponents;
import app.schedule.ui.DashboardContent;
import app.support2.SupportComponents;

public final class ActionInvoker implements a6.e_2 {

    /**
     * Values 0 to 3 pick a case. Any other value can only come through the first constructor, and
     * it selects SupportComponents.iconLine.
     */
    public final int flag;
    public final String text;
    public final Object object;
    public final Object object2;
    public final long longValue;

    /**
     * flag comes from the caller here; for the default branch, object must hold an r0.e_2. No
     * constructor stores its $changed argument.
     */
    public ActionInvoker(String text, Object object, e0.q_2 modifier, long longValue, int $changed, int flag) {
        this.flag = flag;
        this.text = text;
        this.object = object;
        this.object2 = modifier;
        this.longValue = longValue;
    }

    public ActionInvoker(String string1, String string2, long longValue, e0.q_2 modifier, int $changed) {
        this.flag = 1;
        this.text = string1;
        this.object = string2;
        this.longValue = longValue;
        this.object2 = modifier;
    }

    /**
     * Unlike flag 2, this layout puts the painter in object and the override text in object2. Java
     * tells the two constructors apart by the type of their fourth parameter, O0.K_2 here and
     * String in the next one.
     */
    public ActionInvoker(r0.e_2 painter, long color, String texts, O0.K_2 overrideText, int $changed) {
        this.flag = 3;
        this.object = painter;
        this.longValue = color;
        this.text = texts;
        this.object2 = overrideText;
    }

    public ActionInvoker(r0.e_2 painter, long color, String texts, String descriptionTexts, int $changed) {
        this.flag = 2;
        this.object2 = painter;
        this.longValue = color;
        this.text = texts;
        this.object = descriptionTexts;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (flag) {
            case 0: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                Icons.actionItem(text, (String) object, (e0.n_2) object2, longValue, c, S.b_2.z(1));
                return M5.E_2.a;
            }
            case 1: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                DashboardContent.sectionCard(text, (String) object, longValue, (e0.q_2) object2, c, S.b_2.z(1));
                return M5.E_2.a;
            }
            case 2: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                // The change words passed on are constants fixed for each branch rather than
                // stored values.
                ConsentComponents.iconCaption((r0.e_2) object2, longValue, text, (String) object, c, S.b_2.z(7));
                return M5.E_2.a;
            }
            case 3: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                ConsentComponents.styledIconCaption((r0.e_2) object, longValue, text,
                        (O0.K_2) object2, c, S.b_2.z(7));
                return M5.E_2.a;
            }
        }

        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        SupportComponents.iconLine(text, (r0.e_2) object, (e0.q_2) object2, longValue, c, S.b_2.z(385));
        return M5.E_2.a;
    }
}
