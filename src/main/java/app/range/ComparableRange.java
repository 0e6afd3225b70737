/*
 * Closed range over Comparable values that adds its own ordering test and a membership check, and
 * restates isEmpty for implementors.
 */
package app.range;

import kotlin.ranges.ClosedRange;

import org.jetbrains.annotations.NotNull;

public interface ComparableRange<T extends Comparable<? super T>> extends ClosedRange<T> {
    boolean lessThanOrEqual(@NotNull T a, @NotNull T b);

    boolean contains(@NotNull T value);

    @Override
    boolean isEmpty();
}
