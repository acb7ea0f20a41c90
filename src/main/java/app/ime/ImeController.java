/*
 * Hides and shows the soft keyboard through anchorView's WindowInsetsController, and falls back to
 * the PackageHost versions when anchorView is null or has no controller. Both methods read
 * anchorView again on every call, so it can be set or cleared between calls.
 */
package app.ime;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import app.host.PackageHost;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeController extends PackageHost {
    public View anchorView;

    public ImeController(int i, Object obj) {
        super(i, obj);
    }

    @Override
    public final void hideIme() {
        WindowInsetsController windowInsetsController;
        View view = this.anchorView;
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        if (windowInsetsController != null) {
            // The flag starts false and is read right after the listener is added, and
            // hideSoftInputFromWindow runs only while it is still false.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            ControllableInsetsListener controllableInsetsListener = new ControllableInsetsListener(atomicBoolean);
            windowInsetsController.addOnControllableInsetsChangedListener(controllableInsetsListener);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The listener is removed before hide(ime()), so it stays registered only for the span
            // of this call.
            windowInsetsController.removeOnControllableInsetsChangedListener(controllableInsetsListener);
            windowInsetsController.hide(WindowInsets.Type.ime());
            return;
        }
        // Reached only when no controller was found, because the controller path returns early.
        super.hideIme();
    }

    @Override
    public final void showIme() {
        WindowInsetsController windowInsetsController;
        View view = this.anchorView;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
        }
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        // Unlike hideIme, the inherited method runs here even after the controller has been asked
        // to show the keyboard.
        super.showIme();
    }
}
