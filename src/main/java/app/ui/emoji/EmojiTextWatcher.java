/*
 * Text watcher that, after each change in an EditText, sends the inserted range through k_2.a().g
 * when k_2.a().c() reports 1. When it reports 0 or 3, it registers one reusable
 * EditTextRefreshTask through k_2.a().h instead. refreshSelection is the later pass that redoes
 * the whole editable text and then puts the selection back.
 */
package app.ui.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {

    public final EditText editText;
    public boolean enabled;
    public EditTextRefreshTask refreshTask;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        enabled = true;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // Skips edits that remove more than they insert, e.g. 3 chars replaced by 1, as well as
        // edit mode, a cleared enabled flag, or k_2.d() being false.
        if (editText.isInEditMode() || !enabled || !EmojiCompat.isConfigured() || before > count) {
            return;
        }
        if (s instanceof Spannable) {
            Spannable buffer = (Spannable) s;
            final int loadState = EmojiCompat.get().getLoadState();
            switch (loadState) {
                case 1:
                    // Only the changed span, start to start + count, is passed along with the
                    // buffer; e.g. 2 chars typed at offset 5 give the range 5 to 7.
                    EmojiCompat.get().process(buffer, start, start + count);
                    break;

                case 0:
                case 3:
                    // schedule (another) refresh of the text
                    final EmojiCompat emojiCompat = EmojiCompat.get();
                    if (refreshTask == null) {
                        refreshTask = new EditTextRefreshTask(editText);
                    }
                    emojiCompat.registerInitCallback(refreshTask);
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    public static void refreshSelection(final EditText editText, final int newLength) {
        if (newLength == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // The selection is captured before the pass and reapplied after it; when only one end
            // is non-negative, a plain cursor is set at that end.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);

            final EmojiCompat emojiCompat = EmojiCompat.get();
            int textLength = editable == null ? 0 : editable.length();
            emojiCompat.process(editable, 0, textLength);
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }
}
