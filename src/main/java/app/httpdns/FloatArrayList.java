/*
 * A growable list of primitive floats, backed by an array and a count of used slots, for use as a
 * protobuf repeated field. The Object-typed List methods box and unbox through Float, and
 * insertFloat does the actual insertion and growth. Each mutator first calls ensureIsMutable, so a
 * list made immutable rejects changes, and structural changes bump modCount. Equality and hashing
 * compare float bits, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package app.httpdns;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatArrayList extends AbstractProtoList implements Internal.FloatList, PrimitiveCollection, RandomAccess {
  static {
    // An empty list is built and made immutable; the instance is not kept.
    new FloatArrayList(new float[0], 0).makeImmutable();
  }

  public float[] elements;

  /**
   * Number of used slots; entries at or beyond it are spare capacity and are never read.
   */
  public int size;

  public FloatArrayList() {
    this(new float[10], 0);
  }

  public FloatArrayList(float[] elements, int size) {
    this.elements = elements;
    this.size = size;
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= this.size)
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
  }

  public final String outOfBoundsMessage(int index) {
    int i = this.size;
    return (new StringBuilder(35)).append("Index:").append(index).append(", Size:").append(i).toString();
  }

  public void add(int index, Object element) {
    insertFloat(index, ((Float)element).floatValue());
  }

  public boolean addAll(Collection collection) {
    ensureIsMutable();
    Charset charset = Internal.CHARSET;
    // Any other kind of collection goes through the generic element-by-element path.
    if (!(collection instanceof FloatArrayList))
      return super.addAll(collection); 
    FloatArrayList floatArrayList = (FloatArrayList)collection;
    int j = floatArrayList.size;
    // Adding an empty list changes nothing, returns false and leaves modCount alone.
    if (j == 0)
      return false; 
    int i = this.size;
    // Ensures the combined size fits in an int; a size of Integer.MAX_VALUE - 1 plus 2 more
    // elements throws.
    if (Integer.MAX_VALUE - i < j)
      throw new OutOfMemoryError(); 
    i += j;
    float[] array = this.elements;
    // Grows to exactly the needed length, with no spare room.
    if (i > array.length)
      this.elements = Arrays.copyOf(array, i); 
    System.arraycopy(floatArrayList.elements, 0, this.elements, this.size, floatArrayList.size);
    this.size = i;
    this.modCount++;
    return true;
  }

  @Override
  public Internal.ProtoList copyWithCapacity(int capacity) {
    // The new array holds the current elements plus room up to capacity; a capacity below size
    // would drop elements, so it is rejected.
    if (capacity < this.size)
      throw new IllegalArgumentException(); 
    return new FloatArrayList(Arrays.copyOf(this.elements, capacity), this.size);
  }

  public void appendFloat(float value) {
    insertFloat(this.size, value);
  }

  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof FloatArrayList))
      return super.equals(other); 
    FloatArrayList floatArrayList = (FloatArrayList)other;
    if (this.size != floatArrayList.size)
      return false; 
    float[] otherElements = floatArrayList.elements;
    for (int i = 0; i < this.size; i++) {
      if (Float.floatToIntBits(this.elements[i]) != Float.floatToIntBits(otherElements[i]))
        return false; 
    } 
    return true;
  }

  public Object get(int index) {
    checkIndex(index);
    return Float.valueOf(this.elements[index]);
  }

  public int hashCode() {
    int j = 1;
    int i = 0;
    while (i < this.size) {
      j = j * 31 + Float.floatToIntBits(this.elements[i]);
      i++;
    } 
    return j;
  }

  public final void insertFloat(int index, float value) {
    ensureIsMutable();
    if (index < 0 || index > this.size)
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index)); 
    float[] array = this.elements;
    if (this.size < array.length) {
      // With spare room, the tail from index onward shifts right by one slot.
      System.arraycopy(array, index, array, index + 1, this.size - index);
    } else {
      // When full, capacity grows to size * 3 / 2 + 1 (10 becomes 16), and the parts before and
      // after index are copied so the gap lands at index in one pass.
      float[] grown = new float[this.size * 3 / 2 + 1];
      System.arraycopy(array, 0, grown, 0, index);
      System.arraycopy(this.elements, index, grown, index + 1, this.size - index);
      this.elements = grown;
    } 
    this.elements[index] = value;
    this.size++;
    this.modCount++;
  }

  public boolean remove(Object element) {
    ensureIsMutable();
    for (int i = 0; i < this.size; i++) {
      // Compares through Float.equals, so only the first match is removed; a null argument throws
      // NullPointerException.
      if (element.equals(Float.valueOf(this.elements[i]))) {
        float[] array = this.elements;
        System.arraycopy(array, i + 1, array, i, this.size - i - 1);
        this.size--;
        this.modCount++;
        return true;
      } 
    } 
    return false;
  }

  public Object remove(int index) {
    ensureIsMutable();
    checkIndex(index);
    float[] array = this.elements;
    float f = array[index];
    if (index < this.size - 1)
      System.arraycopy(array, index + 1, array, index, this.size - index - 1); 
    this.size--;
    this.modCount++;
    return Float.valueOf(f);
  }

  public void removeRange(int fromIndex, int toIndex) {
    ensureIsMutable();
    // Only the order of the two indexes is checked here.
    if (toIndex < fromIndex)
      throw new IndexOutOfBoundsException("toIndex < fromIndex"); 
    float[] array = this.elements;
    System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
    this.size -= toIndex - fromIndex;
    this.modCount++;
  }

  public Object set(int index, Object element) {
    // Unboxing comes before the mutability check, so a non-Float argument throws
    // ClassCastException first.
    float f = ((Float)element).floatValue();
    ensureIsMutable();
    checkIndex(index);
    float[] array = this.elements;
    Float previous = Float.valueOf(array[index]);
    array[index] = f;
    return previous;
  }

  public int size() {
    return this.size;
  }
}
