/*
 * Base for list types whose change operations (assocAt, append, insertAt, removeAt, filtered) each
 * return a list of this type, while appendAll builds its result through the g_2 builder from
 * asTransient. Membership queries reduce to indexOf, both iterator methods delegate to
 * listIterator(0), and subList wraps this list in V.a_2 with the bounds as given.
 */
package collections.persistent;

import W.b_2;
import W.g_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class AbstractPersistentList extends N5.d_2 implements List, Collection, b6.a_2 {

  @Override
  public final boolean contains(Object obj) {
    return indexOf(obj) != -1;
  }

  @Override
  public final boolean containsAll(Collection collection) {
    Iterable iterable = (Iterable) collection;
    // An empty collection is contained trivially, so the answer is true without iterating.
    if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
      return true;
    }
    for (Object next : iterable) {
      if (!contains(next)) {
        return false;
      }
    }
    return true;
  }

  public abstract AbstractPersistentList assocAt(int i, Object obj);

  public abstract AbstractPersistentList append(Object obj);

  public AbstractPersistentList appendAll(Collection collection) {
    // A fresh builder per call; e() on it yields the returned list after addAll.
    g_2 asTransient = asTransient();
    asTransient.addAll(collection);
    return asTransient.e();
  }

  public abstract g_2 asTransient();

  public abstract AbstractPersistentList filtered(b_2 predicate);

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  public abstract AbstractPersistentList removeAt(int i);

  public abstract AbstractPersistentList insertAt(int i, Object obj);

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final List subList(int fromIndex, int toIndex) {
    return new V.a_2(this, fromIndex, toIndex);
  }

  public AbstractPersistentList() {
    super(0);
  }
}
