/*
 * Steps through longs from first toward last by step, and returns last itself as the final value.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private final long last;
    private boolean hasNextValue;
    private long nextValue;

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public long nextLong() {
        long value = this.nextValue;
        // Stopping relies on nextValue landing exactly on last: first 10, last 0 and step -5 give
        // 10, 5 and 0, and an exhausted iterator keeps nextValue at last, so any later call
        // throws.
        if (value == this.last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }

            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }

        return value;
    }

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        if (this.step > 0L) {
            notEmpty = first <= last;
        } else {
            notEmpty = first >= last;
        }

        this.hasNextValue = notEmpty;
        // An empty progression parks nextValue on last with hasNextValue false, so the first
        // nextLong throws NoSuchElementException instead of returning a value.
        this.nextValue = this.hasNextValue ? first : this.last;
    }
}
