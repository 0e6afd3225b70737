/*
 * Three transition kinds, one of them UNKNOWN; getEntries() returns a Kotlin EnumEntries built
 * once from values().
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum GeofenceTransition {
    ENTER,
    EXIT,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<GeofenceTransition> getEntries() {
        return $ENTRIES;
    }
}
