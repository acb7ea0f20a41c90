/*
 * Holds the parent component and a clock provider made by passing a new ClockProvider to K5.a_2.a;
 * self refers back to this same instance.
 */
package app.di;

public final class ServiceProvider implements H5.a_2, H5.e_2, J5.a_2 {
  public final AppComponent parent;

  public final ServiceProvider self = this;

  public final K5.c_2 clockProvider;

  public ServiceProvider(AppComponent parent) {
    this.parent = parent;
    this.clockProvider = K5.a_2.a(new ClockProvider());
  }
}
