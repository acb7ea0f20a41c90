/*
 * Supplies a new RetainedLifecycleImpl on every get call; nothing is cached here.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import javax.inject.Provider;

public final class ClockProvider implements Provider<Object> {
  public ClockProvider() {
  }

  @Override
  public Object get() {
    return new RetainedLifecycleImpl();
  }
}
