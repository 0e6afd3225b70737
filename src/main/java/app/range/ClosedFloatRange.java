/*
 * Closed interval of floats from start to endInclusive, kept as primitives and boxed only when
 * returned through the generic getters. The Comparable overloads cast their arguments to Number
 * and reuse the float methods, so a non-numeric argument fails with ClassCastException. Emptiness,
 * equality and hashing agree with each other, so every empty range acts as one value.
 */
package app.range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ClosedFloatRange implements ComparableRange {
    private final float start;
    private final float endInclusive;

    @Override
    public boolean lessThanOrEqual(Comparable a, Comparable b) {
        return this.lessOrEqualFloats(((Number)a).floatValue(), ((Number)b).floatValue());
    }

    public boolean containsFloat(float value) {
        // Both bounds are inclusive, and NaN fails both comparisons, so NaN is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    @NotNull
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public boolean contains(Comparable value) {
        // Any Number is accepted: an Integer 3 becomes 3.0f before the bounds test.
        return this.containsFloat(((Number)value).floatValue());
    }

    @Override
    @NotNull
    public Float getStart() {
        return this.start;
    }

    public boolean lessOrEqualFloats(float a, float b) {
        return a <= b;
    }

    // two empty ranges are equal regardless of their bounds
    @Override
    public boolean equals(@Nullable Object other) {
        boolean isEqual;
        if (other instanceof ClosedFloatRange) {
            if (this.isEmpty() && ((ClosedFloatRange)other).isEmpty()) {
                isEqual = true;
            } else {
                boolean matches;
                // A non-empty range matches only when both bounds are equal, so 1..2 and 1..3 pass
                // the start check and then fail on the end check.
                if (this.start == ((ClosedFloatRange)other).start) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    if (this.endInclusive != ((ClosedFloatRange)other).endInclusive) {
                        matches = false;
                    } else {
                        matches = true;
                    }

                    if (matches) {
                        isEqual = true;
                        return isEqual;
                    }
                }

                isEqual = false;
            }
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int hash;
        // Every empty range gets this same hash, which keeps hashCode consistent with equals.
        if (this.isEmpty()) {
            hash = -1;
        } else {
            hash = Float.valueOf(this.start).hashCode() * 31 + Float.valueOf(this.endInclusive).hashCode();
        }

        return hash;
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so that NaN bounds count as empty: for start 1 and end NaN, 1 <=
        // NaN is false, so the range is empty, just as 5..2 is.
        return !(this.start <= this.endInclusive);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the bounds as floats, e.g. 1.0..2.5.
        return this.start + ".." + this.endInclusive;
    }

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
