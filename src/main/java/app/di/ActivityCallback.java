/*
 * Callback whose kind picks the action. Kind 0 fills a MainActivity's pushHandler and
 * offerCoordinator from the AppComponent. Any other kind installs the view factory of the
 * activity's AppCompat delegate, takes the state saved under "androidx:appcompat" from the
 * activity's saved-state registry, then creates the delegate.
 */
package app.di;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;
import app.push.PushRegistration;
import app.offer2.ReaderStateHolder;
import dagger.hilt.internal.GeneratedComponent;

import com.zenrobex.app.MainActivity;

public final class ActivityCallback implements OnContextAvailableListener {
  public final int kind;

  public final MainActivity activity;

  public ActivityCallback(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    switch (kind) {
      case 0: {
        // inject the activity's fields only once
        if (!activity.injected) {
          // Set before the fields are filled, so a failure while reading them still leaves the
          // flag set.
          activity.injected = true;
          // activity.c() must return a FeatureFlagProvider, or these casts throw
          // ClassCastException.
          AppComponent component = ((FeatureFlagProvider) (GeneratedComponent) activity.c()).component;
          activity.pushHandler = (PushRegistration) component.pushHandler.get();
          activity.offerCoordinator = (ReaderStateHolder) component.offerCoordinator.get();
        }
        return;
      }
      default: {
        AppCompatDelegate delegate = activity.getDelegate();
        delegate.installViewFactory();
        Bundle state = activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate(state);
        return;
      }
    }
  }
}
