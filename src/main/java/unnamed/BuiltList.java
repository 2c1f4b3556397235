package unnamed;

import kotlin.collections.builders.ListBuilder;

/**
 * Library copy: a list built by Kotlin's buildList, over its ListBuilder (backing); EMPTY stands
 * for any empty result.
 */
public final class BuiltList {
    public static final BuiltList EMPTY = new BuiltList();

    public final Backing backing = new Backing();

    public boolean add(Object element) {
        return backing.list.add(element);
    }

    public static final class Backing {
        public final ListBuilder<Object> list = new ListBuilder<>(10);
        public int size;

        public void build() {
            list.build();
            size = list.size();
        }
    }
}
