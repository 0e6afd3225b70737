/*
 * Lists the place kinds STAND, HALL, POI and PASSAGE. getEntries returns one EnumEntries list,
 * built from values() when the class loads.
 */
package app.solrarix.marker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PlaceType {
    STAND,
    HALL,
    POI,
    PASSAGE;

    private static final EnumEntries<PlaceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PlaceType> getEntries() {
        return $ENTRIES;
    }
}
