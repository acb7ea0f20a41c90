/*
 * Stores only the parent component and adds no members to the interfaces it declares.
 */
package app.di;

import app.offer2.OfferSink;
import app.offer2.OfferSource;
import dagger.hilt.internal.GeneratedComponent;

public final class ComponentWrapper implements OfferSource, OfferSink, GeneratedComponent {
  public final AppComponent parent;

  public ComponentWrapper(AppComponent parent) {
    this.parent = parent;
  }
}
