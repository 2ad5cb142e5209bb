/*
 * Keeps a list of strings whose elements may be stored as String, ByteString or byte[] and turns
 * them into String only when read. get decodes a raw element as UTF-8 and writes the String back
 * into the backing list when the bytes are valid, so later reads skip decoding. getRaw and
 * getUnderlyingElements expose the stored form without conversion. Mutators first call
 * checkMutable from the base class, and the structural ones bump modCount so iterators notice the
 * change.
 */
package app.httpdns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class LazyStringArrayList extends AbstractProtoList implements LazyStringList, RandomAccess {
    /**
     * Holds the raw elements, each a String, ByteString or byte[]; get may replace an entry with
     * its decoded String.
     */
    public final List<Object> list;

    static {
        new LazyStringArrayList(10).makeImmutable();
    }

    /**
     * Starts empty with room for i elements before the ArrayList has to grow.
     */
    public LazyStringArrayList(int i) {
        this(new ArrayList<Object>(i));
    }

    /**
     * Keeps the given list itself without copying, so changes through either reference are shared.
     */
    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    /**
     * Converts one raw element without caching it. An empty ByteString yields "" without decoding.
     * Anything that is neither String nor ByteString is cast to byte[], so other types throw
     * ClassCastException.
     */
    public static String asString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            return byteString.size() == 0 ? "" : byteString.toStringInternal(Internal.UTF_8);
        }
        return new String((byte[]) obj, Internal.UTF_8);
    }

    @Override
    public void add(int i, Object obj) {
        // Only String values are accepted; the cast throws ClassCastException before the
        // mutability check runs.
        String str = (String) obj;
        checkMutable();
        this.list.add(i, str);
        this.modCount++;
    }

    @Override
    public boolean addAll(Collection collection) {
        // Appending is inserting at the current end, e.g. with size 3 the new elements start at
        // index 3.
        return addAll(this.list.size(), collection);
    }

    @Override
    public void add(ByteString byteString) {
        checkMutable();
        this.list.add(byteString);
        this.modCount++;
    }

    @Override
    public void clear() {
        checkMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public Object get(int i) {
        Object obj = this.list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        // The decoded string replaces the raw element only when the raw data is valid.
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            String decoded = byteString.size() == 0 ? "" : byteString.toStringInternal(Internal.UTF_8);
            if (byteString.isValidUtf8()) {
                this.list.set(i, decoded);
            }
            return decoded;
        }
        byte[] bytes = (byte[]) obj;
        String decoded = new String(bytes, Internal.UTF_8);
        if (Utf8.isValidUtf8(bytes)) {
            this.list.set(i, decoded);
        }
        return decoded;
    }

    @Override
    public Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override
    public List<?> getUnderlyingElements() {
        // Read-only view of the raw elements, which addAll uses to copy another lazy list without
        // decoding it.
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public Object remove(int i) {
        checkMutable();
        Object removed = this.list.remove(i);
        this.modCount++;
        // The removed element comes back as a String, decoded if it was stored raw.
        return asString(removed);
    }

    @Override
    public Object set(int i, Object obj) {
        String str = (String) obj;
        checkMutable();
        // Returns the previous element as a String; replacing an element leaves modCount
        // unchanged.
        return asString(this.list.set(i, str));
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public Internal.ProtoList mutableCopyWithCapacity(int i) {
        // The capacity must cover every existing element, e.g. size 5 with i 4 throws
        // IllegalArgumentException. The copy shares the same raw element objects.
        if (i >= this.list.size()) {
            ArrayList<Object> arrayList = new ArrayList<>(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public LazyStringList getUnmodifiableView() {
        // A list that is already immutable serves as its own read-only view.
        if (super.isModifiable()) {
            return new UnmodifiableLazyStringList(this);
        }
        return this;
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        checkMutable();
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnderlyingElements();
        }
        boolean added = this.list.addAll(i, collection);
        // modCount rises even when the collection was empty and nothing was added.
        this.modCount++;
        return added;
    }
}
