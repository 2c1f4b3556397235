/*
 * Iterates an IndexedMap by position and returns itself from next, acting as the Map.Entry for the
 * current index. The entry methods read and write the map at that index. hasEntry is set by next
 * and cleared by remove; an entry call made while it is clear goes to
 * SimpleCallback.reportUnsupported. remove deletes the current position and steps both index and
 * end back by one, so iteration continues over the shortened range.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public boolean hasEntry;
    public final IndexedMap map;
    /**
     * Last valid index: size - 1 at construction, or -1 for an empty map, so hasNext is false at
     * once.
     */
    public int end;
    /**
     * Starts at -1 so the first next moves to position 0.
     */
    public int index;

    public MapEntryIterator(IndexedMap indexedMap) {
        this.map = indexedMap;
        this.end = indexedMap.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (!this.hasEntry) {
            SimpleCallback.reportUnsupported("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Matches when both key and value at the current index equal the other entry's,
            // compared with Helpers.areEqual.
            if (Helpers.areEqual(entry.getKey(), this.map.keyAt(this.index)) && Helpers.areEqual(entry.getValue(), this.map.valueAt(this.index))) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.hasEntry) {
            return this.map.keyAt(this.index);
        }
        SimpleCallback.reportUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.hasEntry) {
            return this.map.valueAt(this.index);
        }
        SimpleCallback.reportUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (!this.hasEntry) {
            SimpleCallback.reportUnsupported("This container does not support retaining Map.Entry objects");
            return 0;
        }
        int i = this.index;
        IndexedMapBase base = this.map;
        Object key = base.keyAt(i);
        Object value = base.valueAt(this.index);
        // Key hash XOR value hash, with null counting as 0, which is the Map.Entry hash formula.
        return (value == null ? 0 : value.hashCode()) ^ (key != null ? key.hashCode() : 0);
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.hasEntry = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.hasEntry) {
            this.map.removeAt(this.index);
            // Example: with size 3, removing at index 1 leaves index 0 and end 1, so the next call
            // returns position 1 of the two-element map.
            this.index--;
            this.end--;
            // Cleared so a second remove without an intervening next throws IllegalStateException.
            this.hasEntry = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        if (this.hasEntry) {
            return this.map.setValueAt(this.index, obj);
        }
        SimpleCallback.reportUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        // Goes through getKey and getValue, so before the first next both report unsupported and
        // the text is "null=null".
        return getKey() + "=" + getValue();
    }
}
