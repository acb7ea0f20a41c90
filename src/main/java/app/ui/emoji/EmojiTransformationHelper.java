/*
 * Keeps a TextView's filters and transformation method in line with one enabled flag. When
 * enabled, its own EmojiInputFilter is appended to the filter array and the transformation method
 * is wrapped in a j; when disabled, every EmojiInputFilter is removed and a j wrapper is
 * unwrapped. c() changes the flag and reapplies both to the view, transformation method first,
 * then filters.
 */
package app.ui.emoji;

import H4.X5;
import M1.j;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTransformationHelper extends X5 {

    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter inputFilter;

    public EmojiTransformationHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        inputFilter = new EmojiInputFilter(textView);
    }

    @Override
    public void b(boolean allCaps) {
        // Only true triggers the update; false leaves the transformation method untouched.
        if (allCaps) {
            updateTransformationMethod();
        }
    }

    @Override
    public InputFilter[] a(InputFilter[] filters) {
        int i = 0;
        if (!enabled) {
            SparseArray<InputFilter> toRemove = new SparseArray<>(1);
            for (i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    // Any EmojiInputFilter instance is collected, not just this helper's own; e.g.
                    // [A, E, B] becomes [A, B].
                    toRemove.put(i, filter);
                }
            }
            if (toRemove.size() == 0) {
                // The same array comes back when there is nothing to remove, just as below when
                // the filter is already present.
                return filters;
            }

            InputFilter[] newFilters = new InputFilter[filters.length - toRemove.size()];
            int newFiltersIndex = 0;

            for (i = 0; i < filters.length; i++) {
                // contained == removed, the rest is kept
                if (toRemove.indexOfKey(i) >= 0) {
                } else {
                    newFilters[newFiltersIndex] = filters[i];
                    newFiltersIndex++;
                }
            }
            return newFilters;
        } else {
            int count = filters.length;
            // add emoji filter

            // already added check
            for (i = 0; i < count; i++) {
                // The identity check keeps repeated calls from appending it twice; e.g. [A, B]
                // becomes [A, B, inputFilter] once and then stays that way.
                if (filters[i] == inputFilter) {
                    return filters;
                }
            }

            InputFilter[] newFilters = new InputFilter[count + 1];
            System.arraycopy(filters, 0, newFilters, 0, count);
            newFilters[count] = inputFilter;
            return newFilters;
        }
    }

    @Override
    public void c(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        textView.setFilters(a(textView.getFilters()));
    }

    public void updateTransformationMethod() {
        TransformationMethod method = textView.getTransformationMethod();
        if (enabled) {
            // Password transformations are never wrapped, and an existing j is not wrapped again.
            if (!(method instanceof j)
                    && !(method instanceof PasswordTransformationMethod)) {
                method = new j(method);
            }
        } else {
            if (method instanceof j) {
                // Restores the method that the j was built around, read from its field a.
                method = ((j) method).a;
            }
        }
        textView.setTransformationMethod(method);
    }
}
