/*
 * Callback whose kind picks the action. Kind 0 fills a MainActivity's pushHandler and
 * offerCoordinator from the AppComponent. Any other kind calls d on the activity's q() delegate,
 * passes "androidx:appcompat" to f on an object reached through i_3, then calls the delegate's f.
 */
package app.di;

import app.offer2.OfferCoordinator;
import app.push.PushHandler;

import com.zenrobex.app.MainActivity;

public final class ActivityCallback implements e.b_2 {
  public final int kind;

  public final MainActivity activity;

  public ActivityCallback(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void a(c.l_2 context) {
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
          activity.pushHandler = (PushHandler) component.pushHandler.get();
          activity.offerCoordinator = (OfferCoordinator) component.offerCoordinator.get();
        }
        return;
      }
      default: {
        i.m_2 delegate = activity.q();
        delegate.d();
        ((F2.l_2) activity.i_3.g).f("androidx:appcompat");
        delegate.f();
        return;
      }
    }
  }
}
