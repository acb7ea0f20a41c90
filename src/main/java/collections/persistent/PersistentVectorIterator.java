/*
 * Walks a vector held as a trie of 32-wide nodes plus a tail array: positions below the trie size
 * are served by the k_2 trie iterator, later ones by tail. The inherited field f is the cursor,
 * kept in step with the trie iterator on every move.
 */
package collections.persistent;

import W.a_2;
import W.k_2;

import java.util.NoSuchElementException;

public final class PersistentVectorIterator extends a_2 {
  public final Object[] tail;
  public final k_2 trie;

  public PersistentVectorIterator(int index, int size, int height, Object[] root, Object[] tail) {
    super(index, size);
    this.tail = tail;
    // Number of elements held in the trie: the last index rounded down to a multiple of 32.
    int trieSize = (size - 1) & -32;
    // Example: size 70 gives 69 & -32 = 64; a start index of 66 lies in the tail, so the trie
    // iterator is parked at 64, its end.
    if (index > trieSize) {
      index = trieSize;
    }
    this.trie = new k_2(root, index, trieSize, height);
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      k_2 trieIterator = this.trie;
      if (trieIterator.hasNext()) {
        this.f = this.f + 1;
        return trieIterator.next();
      }
      int index = this.f;
      this.f = index + 1;
      // Trie exhausted: cursor 66 with trie size 64 reads tail[2].
      return this.tail[index - trieIterator.g];
    }
    throw new NoSuchElementException();
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      int index = this.f;
      k_2 trieIterator = this.trie;
      int trieSize = trieIterator.g;
      if (index > trieSize) {
        int previousIndex = index - 1;
        this.f = previousIndex;
        return this.tail[previousIndex - trieSize];
      }
      this.f = index - 1;
      return trieIterator.previous();
    }
    throw new NoSuchElementException();
  }
}
