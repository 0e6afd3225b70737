package app.model2;

import org.jetbrains.annotations.NotNull;

public enum GeofenceRegionState {
    INSIDE,
    OUTSIDE,
    UNKNOWN;

    /**
     * Built once from values(), so getEntries() always returns the same instance.
     */
    private static final wj.a_2 $ENTRIES = wj.b_2.a(values());

    @NotNull
    public static wj.a_2<GeofenceRegionState> getEntries() {
        return $ENTRIES;
    }
}
