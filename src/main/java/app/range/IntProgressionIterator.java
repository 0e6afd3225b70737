/*
 * Steps through ints from first toward last by step, and returns last itself as the final value.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNextValue;
    private int nextValue;

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Stopping relies on nextValue landing exactly on last: with first 1, last 7 and step 3
        // the values are 1, 4 and 7, and returning 7 clears hasNextValue.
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

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        if (this.step > 0) {
            notEmpty = first <= last;
        } else {
            notEmpty = first >= last;
        }

        this.hasNextValue = notEmpty;
        // An empty progression parks nextValue on last with hasNextValue false, so the first
        // nextInt throws NoSuchElementException instead of returning a value.
        this.nextValue = this.hasNextValue ? first : this.last;
    }
}
