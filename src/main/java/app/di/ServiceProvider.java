/*
 * Holds the parent component and a clock provider made by passing a new ClockProvider to DoubleCheck.provider;
 * self refers back to this same instance.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ServiceProvider implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  public final AppComponent parent;

  public final ServiceProvider self = this;

  public final Provider<Object> clockProvider;

  public ServiceProvider(AppComponent parent) {
    this.parent = parent;
    this.clockProvider = DoubleCheck.provider(new ClockProvider());
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new AppComponent.ActivityCBuilder(parent, self);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) clockProvider.get();
  }
}
