/*
 * Wraps another KeyListener and forwards every call to it, except that on key down Delete and
 * Forward Delete are first offered to CompositeScope.deleteSpanOnBackspace. When that reports a
 * deletion, the meta key state is adjusted and the event is consumed, so the wrapped listener
 * never sees it. Otherwise the wrapped listener handles the key as usual.
 */
package app.ui.emoji;

import app.runtime.CompositeScope;
import app.storage.CorruptionHandler;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {

    public final KeyListener delegate;
    public final CorruptionHandler metaHelper;

    public EmojiKeyListener(KeyListener listener) {
        metaHelper = new CorruptionHandler(6);
        delegate = listener;
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean handled = handleDeleteOnKeyDown(text, keyCode, event);
        if (handled) {
            return true;
        }
        return delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable text, int states) {
        delegate.clearMetaKeyState(view, text, states);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    private boolean handleDeleteOnKeyDown(Editable text, int keyCode, KeyEvent event) {
        final CorruptionHandler helper = this.metaHelper;
        boolean handled;
        switch (keyCode) {
            // The boolean argument picks the direction: true for Forward Delete, false for Delete.
            case KeyEvent.KEYCODE_FORWARD_DEL:
                helper.getClass();
                handled = CompositeScope.deleteSpanOnBackspace(text, event, true);
                break;

            case KeyEvent.KEYCODE_DEL:
                helper.getClass();
                handled = CompositeScope.deleteSpanOnBackspace(text, event, false);
                break;

            default:
                handled = false;
        }
        if (handled) {
            // MetaKeyKeyListener.adjustMetaAfterKeypress resets or primes one-shot meta states
            // after a handled keypress; without it they would stay active for the next key.
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        return false;
    }
}
