package app.range;

/**
 * Makes the float ranges of RangesKt.floatRangeTo.
 */
final class RangeFactory {

    private RangeFactory() {
    }

    static ComparableRange floatRangeTo(float start, float endInclusive) {
        return new ClosedFloatRange(start, endInclusive);
    }
}
