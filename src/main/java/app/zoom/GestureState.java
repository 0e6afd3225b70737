/*
 * Gesture states from idle through drag, zoom, fling and animated zoom; getEntries returns them
 * cached in declaration order.
 */
package app.zoom;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GestureState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM,
    ;

    @NotNull
    public static EnumEntries<GestureState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
