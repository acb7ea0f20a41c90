/*
 * Refresh callback for an EditText: b() posts this task to the view's handler if the view still
 * exists and has one, and run() redoes the text through EmojiTextWatcher.refreshSelection.
 */
package app.ui.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EditTextRefreshTask extends EmojiCompat.InitCallback implements Runnable {

    public final WeakReference<EditText> editTextRef;

    public EditTextRefreshTask(EditText editText) {
        editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void onInitialized() {
        final EditText editText = editTextRef.get();
        if (editText != null) {
            final Handler handler = editText.getHandler();
            if (handler != null) {
                handler.post(this);
            }
        }
    }

    @Override
    public void run() {
        // refreshSelection acts only when given 1, so this call always passes that check.
        final int before = 1;
        EmojiTextWatcher.refreshSelection(editTextRef.get(), before);
    }
}
