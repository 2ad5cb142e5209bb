/*
 * Wraps a caller-supplied list as a protobuf-style list whose writes first pass the base class's
 * ensureIsMutable check. EMPTY_LIST is a single shared instance that is made immutable when the
 * class loads.
 */
package app.httpdns;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableList<E> extends AbstractProtoList<E> {
    public static final ImmutableList<Object> EMPTY_LIST = new ImmutableList<>(new ArrayList(0));
    public final List<E> list;

    static {
        EMPTY_LIST.makeImmutable();
    }

    public static <E> ImmutableList<E> emptyList() {
        return (ImmutableList<E>) EMPTY_LIST;
    }

    /**
     * Stores the given list itself without copying, so later changes made through either reference
     * show in both.
     */
    public ImmutableList(List<E> list) {
        this.list = list;
    }

    @Override // java.util.AbstractList, java.util.List
    public void add(int i, E e) {
        ensureIsMutable();
        this.list.add(i, e);
        // Bumping AbstractList's modCount lets iterators already open on this list detect the
        // change and fail fast.
        modCount++;
    }

    @Override // java.util.AbstractList, java.util.List
    public E get(int i) {
        return this.list.get(i);
    }

    @Override // java.util.AbstractList, java.util.List
    public E remove(int i) {
        ensureIsMutable();
        E remove = this.list.remove(i);
        modCount++;
        return remove;
    }

    @Override // java.util.AbstractList, java.util.List
    public E set(int i, E e) {
        ensureIsMutable();
        E e2 = this.list.set(i, e);
        modCount++;
        return e2;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public int size() {
        return this.list.size();
    }

    @Override // app.httpdns.AbstractProtoList, app.httpdns.Internal.ProtoList
    public Internal.ProtoList mutableCopyWithCapacity(int i) {
        // Capacity must cover the current size. With 3 elements, capacity 5 gives a new wrapper
        // over a fresh ArrayList holding those 3, independent of this list, while capacity 2
        // throws.
        if (i >= this.list.size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(this.list);
            return new ImmutableList(arrayList);
        }
        throw new IllegalArgumentException();
    }
}
