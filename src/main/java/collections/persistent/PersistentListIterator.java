/*
 * A list iterator over a mutable g_2 trie-backed list that can also add, remove and set through
 * it. Reads come from the k_2 leaf iterator while the cursor f is inside the trie, and from the
 * tail array list.l after it. Each edit goes through the list, then re-reads its size and list.h()
 * and rebuilds the leaf iterator, so changes made elsewhere are caught by checkForComodification.
 */
package collections.persistent;

import W.a_2;
import W.g_2;
import W.k_2;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class PersistentListIterator extends a_2 {
  public final g_2 list;

  public int expectedModCount;

  /**
   * Index of the element last returned by next or previous, or -1 after construction, add and
   * remove; set and remove throw IllegalStateException while it is -1.
   */
  public int lastReturned;

  /**
   * Null when list.k is null, in which case every element is read from list.l by its plain index.
   */
  public k_2 leafIterator;

  public PersistentListIterator(g_2 list, int index) {
    super(index, list.m);
    this.list = list;
    this.expectedModCount = list.h();
    this.lastReturned = -1;
    refreshLeaf();
  }

  @Override
  public final void add(Object obj) {
    checkForComodification();
    int index = this.f;
    this.list.add(index, obj);
    this.f = index + 1;
    this.g = this.list.b();
    this.expectedModCount = this.list.h();
    this.lastReturned = -1;
    refreshLeaf();
  }

  public final void checkForComodification() {
    if (this.expectedModCount != this.list.h()) {
      throw new ConcurrentModificationException();
    }
  }

  public final void refreshLeaf() {
    g_2 list = this.list;
    Object[] root = list.k;
    if (root == null) {
      this.leafIterator = null;
      return;
    }
    int trieSize = (list.m - 1) & -32;
    int index = this.f;
    if (index > trieSize) {
      index = trieSize;
    }
    // Example: list.i of 5 gives height 2, of 0 gives 1.
    int height = (list.i / 5) + 1;
    k_2 leaf = this.leafIterator;
    if (leaf == null) {
      this.leafIterator = new k_2(root, index, trieSize, height);
      return;
    }
    // Reuse the existing iterator by resetting its position and path.
    leaf.f = index;
    leaf.g = trieSize;
    leaf.h = height;
    // The path array is replaced only when too short for the new height; a longer one is reused.
    if (leaf.i.length < height) {
      leaf.i = new Object[height];
    }
    Object[] path = leaf.i;
    int atEnd = 0;
    path[0] = root;
    // At the trie's end there is no element at index itself, so j is set and b receives index - 1.
    if (index == trieSize) {
      atEnd = 1;
    }
    leaf.j = atEnd != 0;
    leaf.b(index - atEnd, 1);
  }

  @Override
  public final Object next() {
    checkForComodification();
    if (hasNext()) {
      int index = this.f;
      this.lastReturned = index;
      k_2 leaf = this.leafIterator;
      g_2 list = this.list;
      if (leaf == null) {
        Object[] tail = list.l;
        this.f = index + 1;
        return tail[index];
      } else if (leaf.hasNext()) {
        this.f++;
        return leaf.next();
      } else {
        // Trie exhausted: the tail slot is the cursor minus the trie size, taken before the
        // post-increment.
        return list.l[this.f++ - leaf.g];
      }
    }
    throw new NoSuchElementException();
  }

  @Override
  public final Object previous() {
    checkForComodification();
    if (hasPrevious()) {
      int index = this.f;
      this.lastReturned = index - 1;
      k_2 leaf = this.leafIterator;
      g_2 list = this.list;
      if (leaf == null) {
        Object[] tail = list.l;
        int previousIndex = index - 1;
        this.f = previousIndex;
        return tail[previousIndex];
      }
      int trieSize = leaf.g;
      if (index > trieSize) {
        Object[] tail = list.l;
        int previousIndex = index - 1;
        this.f = previousIndex;
        return tail[previousIndex - trieSize];
      }
      this.f = index - 1;
      return leaf.previous();
    }
    throw new NoSuchElementException();
  }

  @Override
  public final void remove() {
    checkForComodification();
    int removed = this.lastReturned;
    if (removed != -1) {
      this.list.d(removed);
      int last = this.lastReturned;
      // After next the removed index is cursor - 1, so the cursor steps back onto it; after
      // previous the cursor already equals it and stays.
      if (last < this.f) {
        this.f = last;
      }
      this.g = this.list.b();
      this.expectedModCount = this.list.h();
      this.lastReturned = -1;
      refreshLeaf();
      return;
    }
    throw new IllegalStateException();
  }

  @Override
  public final void set(Object obj) {
    checkForComodification();
    int last = this.lastReturned;
    if (last != -1) {
      this.list.set(last, obj);
      // Re-snapshotting after this iterator's own write keeps the next checkForComodification from
      // throwing.
      this.expectedModCount = this.list.h();
      refreshLeaf();
      return;
    }
    throw new IllegalStateException();
  }
}
