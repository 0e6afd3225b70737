/*
 * Gives Java callers static forms of Kotlin's range extension functions from RangesKt. There is
 * one method per primitive type, plus raw Comparable versions, and helpers that build IntRange
 * values and stepped or reversed IntProgressions. Each method passes its arguments on unchanged,
 * so bounds rules and exceptions are those of the standard library.
 */
package app.range;

import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * The range helpers behind RangesKt, each handed to the Kotlin standard library's ranges.
 */
public class RangeUtils {

    public static float coerceAtLeastFloat(float value, float minimum) {
        // Returns the larger of the two: coerceAtLeastFloat(3f, 5f) gives 5f, and (7f, 5f) gives
        // 7f.
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static int coerceAtLeastInt(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static long coerceAtLeastLong(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static double coerceAtLeastDouble(double value, double minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static float coerceAtMostFloat(float value, float maximum) {
        // Returns the smaller of the two: coerceAtMostFloat(7f, 5f) gives 5f, and (3f, 5f) gives
        // 3f.
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static int coerceAtMostInt(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static long coerceAtMostLong(long value, long maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Comparable coerceAtLeastComparable(Comparable value, Comparable minimum) {
        // Compares through the raw compareTo, so value and minimum must be comparable with each
        // other at run time.
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static double coerceInDouble(double value, double minimum, double maximum) {
        // The library throws IllegalArgumentException when minimum is greater than maximum. For
        // example, coerceInDouble(12.0, 0.0, 10.0) gives 10.0.
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static float coerceInFloat(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static int coerceInInt(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int coerceInRangeInt(int value, ClosedRange range) {
        // The raw range is cast to ClosedRange<Integer>. The library throws
        // IllegalArgumentException for an empty range.
        return RangesKt.coerceIn(value, (ClosedRange<Integer>) range);
    }

    public static long coerceInLong(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Comparable coerceInComparable(Comparable value, ComparableRange range) {
        // The cast succeeds only if range is a ClosedRange at run time. Otherwise a
        // ClassCastException is thrown here.
        return RangesKt.coerceIn(value, (ClosedRange) range);
    }

    public static IntProgression untilInt(int from, int to) {
        // The end is excluded: untilInt(0, 3) gives 0, 1, 2, and any to less than or equal to from
        // gives an empty progression.
        return RangesKt.until(from, to);
    }

    public static IntProgression reversed(IntProgression progression) {
        // Walks the same values backwards: 0 until 3 reversed gives 2, 1, 0.
        return RangesKt.reversed(progression);
    }

    public static IntProgression stepped(IntProgression progression, int step) {
        // The library rejects a step that is not positive. For example, stepping 0..10 by 3 gives
        // 0, 3, 6, 9.
        return RangesKt.step(progression, step);
    }

    public static IntRange intRange(int start, int endInclusive) {
        // Both ends are included: intRange(1, 3) holds 1, 2 and 3, while a start greater than the
        // end gives an empty range.
        return new IntRange(start, endInclusive);
    }
}
