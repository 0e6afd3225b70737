package app.listutil;

import io.realm.RealmModel;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * combines a source list and added items into one list.
 *
 * @param <E> item type
 */
public class CombinedList<E extends RealmModel> extends AbstractList<E>
{
    /**
     * Upper bound for the index length; growing past it throws OutOfMemoryError.
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    private List<E> source;
    private ArrayList<E> added;
    /**
     * Slot values are 1-based: i > 0 means source.get(i - 1), i < 0 means added.get(-i - 1), and 0
     * maps to no element.
     */
    private int[] indexes;

    public CombinedList(List<E> source)
    {
        this.source = source;
        this.added = new ArrayList<>();

        // Reserves 20 slots beyond the source size, so the first adds need no growth.
        rebuildIndex();
    }

    /**
     * Increases the capacity of this index, to ensure that it can hold at least the
     * number of elements specified by the minimum capacity argument.
     *
     * @param minCapacity the desired minimum capacity
     */
    private void growIndex(int minCapacity)
    {
        int oldCapacity = indexes.length;
        // overflow-conscious code
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        // Comparing by subtraction stays correct even when newCapacity has overflowed to a
        // negative value.
        if (newCapacity - minCapacity < 0) newCapacity = minCapacity;
        if (newCapacity - MAX_ARRAY_SIZE > 0) throw new OutOfMemoryError();

        indexes = Arrays.copyOf(indexes, newCapacity);
    }

    private void rebuildIndex()
    {
        indexes = new int[source.size() + 20];
        for (int i = 0; i < source.size(); i++)
            indexes[i] = i + 1;
    }

    @Override
    public void add(int index, E element)
    {
        final int size = size();
        if (index > size || index < 0)
            throw new IndexOutOfBoundsException(
                "Index: " + index + ", Size: " + size);

        // add value and create index
        final int valueIndex = size() + 1;
        if (indexes.length < valueIndex)
            growIndex(valueIndex);

        added.add(element);

        // The first added element gets -1, which get maps to added.get(0).
        final int addedListIndex = -added.size();
        // Shifts the tail right by one to free the slot; index == size appends.
        System.arraycopy(indexes, index, indexes, index + 1, size - index);
        indexes[index] = addedListIndex;

    }

    @Override
    public E get(int index)
    {
        if (index >= size())
            throw new IndexOutOfBoundsException(
                "Index: " + index + ", Size: " + size());

        final int i = indexes[index];
        if (i < 0)
            return added.get(-i - 1);

        if (i > 0)
            return source.get(i - 1);

        return null;
    }

    @Override
    public int size()
    {
        return source.size() + added.size();
    }
}
