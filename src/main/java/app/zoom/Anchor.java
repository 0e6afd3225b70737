/*
 * Three fixed anchor points; getEntries returns a cached, unmodifiable list of them in declaration
 * order.
 */
package app.zoom;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Anchor {
    CENTER,
    TOP_LEFT,
    BOTTOM_RIGHT,
    ;

    @NotNull
    public static EnumEntries<Anchor> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
