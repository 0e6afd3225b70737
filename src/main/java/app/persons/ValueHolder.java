/*
 * Abstract holder of a replaceable value plus an int of flags fixed at construction; flags has no
 * setter.
 */
package app.persons;

public abstract class ValueHolder<T> {
    private int flags;
    private T value;

    public ValueHolder(T t, int i) {
        this.value = t;
        this.flags = i;
    }

    public final T getValue() {
        return this.value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setValue(T t) {
        this.value = t;
    }
}
