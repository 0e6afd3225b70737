/*
 * Static entry points for range helpers: each method passes its arguments unchanged to the
 * matching RangeUtils method, or to RangeFactory for floatRangeTo, and returns that result with no
 * checks of its own. The class extends RangeUtils but still calls it by class name, so every call
 * here is a plain static call.
 */
package app.range;

import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class RangesKt extends RangeUtils {
    @NotNull
    public static ComparableRange floatRangeTo(float $receiver, float that) {
        // The result is typed as ComparableRange, so callers get lessThanOrEqual and the
        // Comparable contains in addition to start and end.
        return RangeFactory.floatRangeTo($receiver, that);
    }

    public static float coerceAtLeastFloat(float $receiver, float minimum) {
        return RangeUtils.coerceAtLeastFloat($receiver, minimum);
    }

    public static int coerceAtLeastInt(int $receiver, int minimum) {
        return RangeUtils.coerceAtLeastInt($receiver, minimum);
    }

    public static long coerceAtLeastLong(long $receiver, long minimum) {
        return RangeUtils.coerceAtLeastLong($receiver, minimum);
    }

    public static double coerceAtLeastDouble(double $receiver, double minimum) {
        return RangeUtils.coerceAtLeastDouble($receiver, minimum);
    }

    public static float coerceAtMostFloat(float $receiver, float maximum) {
        return RangeUtils.coerceAtMostFloat($receiver, maximum);
    }

    public static int coerceAtMostInt(int $receiver, int maximum) {
        return RangeUtils.coerceAtMostInt($receiver, maximum);
    }

    public static long coerceAtMostLong(long $receiver, long maximum) {
        return RangeUtils.coerceAtMostLong($receiver, maximum);
    }

    @NotNull
    public static Comparable coerceAtLeastComparable(@NotNull Comparable $receiver, @NotNull Comparable minimum) {
        // Takes raw Comparable values, so nothing here checks that the receiver and the minimum
        // are of the same type.
        return RangeUtils.coerceAtLeastComparable($receiver, minimum);
    }

    public static double coerceInDouble(double $receiver, double minimum, double maximum) {
        // Minimum and maximum are forwarded in the order given, and this method does not compare
        // them with each other.
        return RangeUtils.coerceInDouble($receiver, minimum, maximum);
    }

    public static float coerceInFloat(float $receiver, float minimum, float maximum) {
        return RangeUtils.coerceInFloat($receiver, minimum, maximum);
    }

    public static int coerceInInt(int $receiver, int minimum, int maximum) {
        return RangeUtils.coerceInInt($receiver, minimum, maximum);
    }

    /**
     * Takes a raw ClosedRange, so the range's element type is not checked before it is forwarded.
     */
    public static int coerceInRangeInt(int $receiver, @NotNull ClosedRange range) {
        return RangeUtils.coerceInRangeInt($receiver, range);
    }

    public static long coerceInLong(long $receiver, long minimum, long maximum) {
        return RangeUtils.coerceInLong($receiver, minimum, maximum);
    }

    @NotNull
    public static Comparable coerceInComparable(@NotNull Comparable $receiver, @NotNull ComparableRange range) {
        return RangeUtils.coerceInComparable($receiver, range);
    }

    @NotNull
    public static IntProgression untilInt(int $receiver, int to) {
        return RangeUtils.untilInt($receiver, to);
    }

    @NotNull
    public static IntProgression reversed(@NotNull IntProgression $receiver) {
        return RangeUtils.reversed($receiver);
    }

    /**
     * reversed and stepped both take and return IntProgression, so calls can be chained, as in
     * stepped(reversed(p), 2).
     */
    @NotNull
    public static IntProgression stepped(@NotNull IntProgression $receiver, int step) {
        return RangeUtils.stepped($receiver, step);
    }

    @NotNull
    public static IntRange intRange(int start, int endInclusive) {
        // The return type is Kotlin's IntRange, whose step is always 1.
        return RangeUtils.intRange(start, endInclusive);
    }
}
