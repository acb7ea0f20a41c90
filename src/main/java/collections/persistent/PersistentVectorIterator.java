/*
 * Walks a vector held as a trie of 32-wide nodes plus a tail array: positions below the trie size
 * are served by the TrieIterator, later ones by tail. The inherited index is the cursor,
 * kept in step with the trie iterator on every move.
 */
package collections.persistent;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractListIterator;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.TrieIterator;

import java.util.NoSuchElementException;

public final class PersistentVectorIterator extends AbstractListIterator {
  public final Object[] tail;
  public final TrieIterator trie;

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
    this.trie = new TrieIterator(root, index, trieSize, height);
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      TrieIterator trieIterator = this.trie;
      if (trieIterator.hasNext()) {
        setIndex(getIndex() + 1);
        return trieIterator.next();
      }
      int index = getIndex();
      setIndex(index + 1);
      // Trie exhausted: cursor 66 with trie size 64 reads tail[2].
      return this.tail[index - trieIterator.getSize()];
    }
    throw new NoSuchElementException();
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      int index = getIndex();
      TrieIterator trieIterator = this.trie;
      int trieSize = trieIterator.getSize();
      if (index > trieSize) {
        int previousIndex = index - 1;
        setIndex(previousIndex);
        return this.tail[previousIndex - trieSize];
      }
      setIndex(index - 1);
      return trieIterator.previous();
    }
    throw new NoSuchElementException();
  }
}
