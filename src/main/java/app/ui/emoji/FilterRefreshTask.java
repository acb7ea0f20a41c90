/*
 * Re-runs k_2.a().g over a TextView's whole text after k_2 calls back through b(), but only while
 * the given filter is still installed on that view. b() just posts this task to the view's
 * handler, so run() executes on that handler's thread. Both references are weak, so a pending task
 * does not keep the view or the filter alive, and run() quits once either has been collected.
 */
package app.ui.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilterRefreshTask extends EmojiCompat.InitCallback implements Runnable {

    public final WeakReference<TextView> viewRef;

    public final WeakReference<InputFilter> filterRef;

    public FilterRefreshTask(TextView textView, EmojiInputFilter filter) {
        viewRef = new WeakReference<>(textView);
        filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onInitialized() {
        final TextView textView = viewRef.get();
        if (textView != null) {
            final Handler handler = textView.getHandler();
            // getHandler() gives null while the view has no window; the callback is then dropped,
            // and nothing reruns from this call.
            if (handler != null) {
                handler.post(this);
            }
        }
    }

    @Override
    public void run() {
        final TextView textView = viewRef.get();
        final InputFilter filter = filterRef.get();
        if (filter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();

        boolean attached = false;
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                // The comparison is by identity, so only this exact filter instance counts; once
                // it has been removed from the view, the refresh is skipped.
                if (filters[i] == filter) {
                    attached = true;
                    break;
                }
            }
        }
        if (!attached) {
            return;
        }

        if (textView.isAttachedToWindow()) {
            // reprocess the whole text and keep the selection
            CharSequence spannable = textView.getText();
            final CharSequence replacement = EmojiCompat.get().process(spannable, 0, spannable == null ? 0 : spannable.length());
            // Getting the same object back means nothing changed, so setText and the selection
            // reset are skipped.
            if (spannable == replacement) {
                return;
            }
            // The selection is read from the replacement before setText and reapplied to it
            // afterwards; a missing end reads as -1, so start 4 with end -1 sets a plain cursor at
            // 4.
            int selectionStart = Selection.getSelectionStart(replacement);
            int selectionEnd = Selection.getSelectionEnd(replacement);
            textView.setText(replacement);

            if (replacement instanceof Spannable) {
                Spannable updatedText = (Spannable) replacement;
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(updatedText, selectionStart, selectionEnd);
                } else if (selectionStart >= 0) {
                    Selection.setSelection(updatedText, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(updatedText, selectionEnd);
                }
            }
        }
    }
}
