/*
 * Stores the arguments of one of two composable calls so that invoke can repeat that call with a
 * fresh composer. Both constructors fill the same Object-typed fields, and flag records which call
 * the stored values belong to, so invoke can cast them back to the right types. Each invoke
 * rebuilds the change word from the stored one and returns M5.E_2.a.
 */
package app.icons;

import app.schedule.ui.SectionCardKt;

/** Recomposition lambda for {@link Icons#iconCard} (flag 0) and {@link SectionCardKt#SectionCard} (flag 1). */
public final class CallbackInvoker implements a6.e_2 {
    /**
     * Set only by the constructors: the one that starts with an Integer stores 1, and the one that
     * starts with a String stores 0.
     */
    public final int flag;
    public final Object extra;
    public final String title;
    public final a6.a_2 onClick;
    /**
     * Typed Object because it holds an e0.q_2 under flag 1 and an r0.e_2 under flag 0; extra,
     * detail and content are shared across the two calls in the same way.
     */
    public final Object visual;
    public final String label;
    public final Object detail;
    public final Object content;
    public final a6.f_2 trailing;
    public final int changed;
    public final int $default;

    public CallbackInvoker(Integer extra, String title, a6.a_2 onClick, e0.q_2 visual, String label, String detail, a0.d_2 content, a0.d_2 trailing, int changed, int $default) {
        this.flag = 1;
        this.extra = extra;
        this.title = title;
        this.onClick = onClick;
        this.visual = visual;
        this.label = label;
        this.detail = detail;
        this.content = content;
        this.trailing = trailing;
        this.changed = changed;
        this.$default = $default;
    }

    public CallbackInvoker(String title, a6.a_2 onClick, r0.e_2 visual, e0.n_2 content, r0.e_2 detail, a6.a_2 extra, String label, a6.f_2 trailing, int changed, int $default) {
        this.flag = 0;
        this.title = title;
        this.onClick = onClick;
        this.visual = visual;
        this.content = content;
        this.detail = detail;
        this.extra = extra;
        this.label = label;
        this.trailing = trailing;
        this.changed = changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (flag) {
            case 0: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                // The stored change word gets its lowest bit set before S.b_2.z converts it, while
                // $default is passed on unchanged; the flag 1 branch does the same.
                Icons.iconCard(title, onClick, (r0.e_2) visual, (e0.n_2) content, (r0.e_2) detail, (a6.a_2) extra, label, trailing, c, S.b_2.z(this.changed | 1), this.$default);
                return M5.E_2.a;
            }
            default: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                SectionCardKt.SectionCard((Integer) extra, title, onClick, (e0.q_2) visual, label, (String) detail, (a0.d_2) content, (a0.d_2) trailing, c, S.b_2.z(this.changed | 1), this.$default);
                return M5.E_2.a;
            }
        }
    }
}
