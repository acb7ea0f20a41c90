/*
 * Read-only set of the keys of a LinkedEntryMap, with a stored first key where iteration starts.
 * Size and membership are read straight from the map. The iterator is an OrderedSetIterator that
 * begins at first and walks through the map, so the order comes from there rather than from
 * hashing. EMPTY uses EndMarker for both ends and the empty map.
 */
package app.collections;

import collections.BaseSet;

import immutable.ReadOnlySet;

import java.util.Iterator;

import markers.EndMarker;

import persistent.LinkedEntryMap;

public final class EmptyMapKeySet extends BaseSet implements ReadOnlySet {
    public static final EmptyMapKeySet EMPTY = new EmptyMapKeySet(EndMarker.INSTANCE, EndMarker.INSTANCE, LinkedEntryMap.EMPTY);
    public final LinkedEntryMap map;
    public final Object first;
    public final Object value;

    public EmptyMapKeySet(Object obj, Object obj2, LinkedEntryMap linkedEntryMap) {
        this.first = obj;
        this.value = obj2;
        this.map = linkedEntryMap;
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        return new OrderedSetIterator(this.first, this.map);
    }
}
