/*
 * Supplies a new G5.h_2 on every get call; nothing is cached here.
 */
package app.di;

public final class ClockProvider implements K5.c_2 {
  public ClockProvider() {
  }

  @Override
  public Object get() {
    return new G5.h_2();
  }
}
