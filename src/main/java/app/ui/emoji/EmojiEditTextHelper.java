/*
 * Front for EmojiTransformationHelper that forwards to it only while k_2.d() is true; otherwise
 * b() does nothing and a() hands the filters back unchanged.
 */
package app.ui.emoji;

import H4.X5;
import K1.k_2;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiEditTextHelper extends X5 {

    public final EmojiTransformationHelper helper;

    public EmojiEditTextHelper(TextView textView) {
        this.helper = new EmojiTransformationHelper(textView);
    }

    @Override
    public void b(boolean allCaps) {
        if (!k_2.d()) {
            return;
        }
        helper.b(allCaps);
    }

    @Override
    public InputFilter[] a(InputFilter[] filters) {
        if (!k_2.d()) {
            return filters;
        }
        return helper.a(filters);
    }

    @Override
    public void c(boolean enabled) {
        if (!k_2.d()) {
            // The flag is still recorded, but the view's filters and transformation method are
            // left untouched.
            helper.enabled = enabled;
        } else {
            helper.c(enabled);
        }
    }
}
