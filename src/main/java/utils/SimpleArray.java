package utils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A growable array. size is the number of items and may be read directly.
 */
public class SimpleArray<T> {
    /**
     * Slots from size up to items.length are null after remove or clear.
     */
    public int size;
    public Object[] items;

    public SimpleArray() {
        this.items = new Object[16];
    }

    public final void add(T value) {
        if (this.size == this.items.length) {
            // Capacity doubles: 16, 32, 64. It starts at 16, so it never doubles zero.
            this.items = Arrays.copyOf(this.items, this.size * 2);
        }
        this.items[this.size++] = value;
    }

    @SuppressWarnings("unchecked")
    public final T get(int index) {
        // A negative index fails on the array access instead, with ArrayIndexOutOfBoundsException.
        if (index >= this.size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + this.size);
        }
        return (T) this.items[index];
    }

    /**
     * Puts the value at the index and moves the later items up by one.
     */
    public final void insert(int index, T value) {
        if (index > this.size) {
            throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + this.size);
        }
        // add grows the array and counts the new slot. The copy then shifts the tail over the
        // value add put last. For a,b,c with insert(1, x): a,b,c,x, then a,b,b,c, then a,x,b,c.
        add(value);
        System.arraycopy(this.items, index, this.items, index + 1, this.size - 1 - index);
        this.items[index] = value;
    }

    /**
     * Removes the item at the index and moves the later items down by one.
     */
    public final T removeIndex(int index) {
        T value = get(index);
        this.size--;
        // The freed last slot is nulled so the array no longer holds the removed item.
        System.arraycopy(this.items, index + 1, this.items, index, this.size - index);
        this.items[this.size] = null;
        return value;
    }

    /**
     * Removes and returns the last item.
     */
    public final T pop() {
        // On an empty array, get(-1) throws before size changes.
        return removeIndex(this.size - 1);
    }

    /**
     * Returns the index of the same object, or -1.
     */
    public final int indexOf(T value) {
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public final void clear() {
        // Only the used slots are nulled; the capacity is kept.
        Arrays.fill(this.items, 0, this.size, null);
        this.size = 0;
    }

    @SuppressWarnings("unchecked")
    public final void sort(Comparator comparator) {
        // Sorts only the first size items, leaving the null tail alone.
        Arrays.sort(this.items, 0, this.size, comparator);
    }
}
