/*
 * Input filter that sends each inserted range to k_2.a().g while k_2.a().c() reports 1. While it
 * reports 0 or 3, the text is left as typed and one reusable FilterRefreshTask is registered
 * through k_2.a().h so the whole text can be redone later; any other state passes the source
 * through.
 */
package app.ui.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {

    public final TextView textView;

    /**
     * Created lazily the first time it is needed, then reused for every later registration.
     */
    public FilterRefreshTask refreshTask;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // state 1: process the text now; states 0 and 3: schedule a refresh
        if (textView.isInEditMode()) {
            // nothing to process in edit mode
            return source;
        }

        final int loadState = EmojiCompat.get().getLoadState();

        switch (loadState) {
            case 1:
                // the view's own text set again, or no text at all: nothing to process
                if (((dend == 0 && dstart == 0 && dest.length() == 0) && source == textView.getText()) || source == null) {
                    return source;
                }

                final CharSequence cs;
                // Only the inserted slice is passed on, e.g. source "abcd" with start 1 and end 3
                // gives "bc"; a source covering its full range is used as is.
                if (start != 0 || end != source.length()) {
                    cs = source.subSequence(start, end);
                } else {
                    cs = source;
                }
                return EmojiCompat.get().process(cs, 0, cs.length());

            case 0:
            case 3:
                // schedule (another) refresh of the text
                final EmojiCompat emojiCompat = EmojiCompat.get();
                if (refreshTask == null) {
                    refreshTask = new FilterRefreshTask(textView, this);
                }
                emojiCompat.registerInitCallback(refreshTask);
        }
        return source;
    }
}
