/*
 * Wraps an EditText's input connection so that surrounding-text deletions go first to
 * DeleteHelper.deleteSurrounding against the view's editable text. They reach the wrapped
 * connection only when that helper does not handle them.
 */
package app.ui.emoji;

import K1.k_2;
import app.text.DeleteHelper;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EmojiInputConnection extends InputConnectionWrapper {

    public EmojiInputConnection(EditText textView, InputConnection inputConnection,
                                EditorInfo editorInfo) {
        super(inputConnection, false);
        helper = new DeleteHelper(6);
        this.textView = textView;
        // The editor info goes to k_2.a().i only while k_2.d() is true; otherwise construction
        // skips that call.
        if (k_2.d()) {
            k_2.a().i(editorInfo);
        }
    }

    public final EditText textView;

    public final DeleteHelper helper;

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable text = textView.getEditableText();
        // False matches this method's lengths being counted in chars; the code-point variant below
        // passes true with the same lengths.
        if (DeleteHelper.deleteSurrounding(this, text, beforeLength, afterLength, false)) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable text = textView.getEditableText();
        if (DeleteHelper.deleteSurrounding(this, text, beforeLength, afterLength, true)) {
            return true;
        }
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
