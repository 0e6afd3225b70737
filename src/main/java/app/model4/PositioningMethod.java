/*
 * Enumerates the two positioning methods, GPS and SDK, and exposes them as a Kotlin EnumEntries
 * list built once from values().
 */
package app.model4;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PositioningMethod {
    GPS,
    SDK;

    private static final EnumEntries<PositioningMethod> entries = EnumEntriesKt.enumEntries(values());
    @NotNull public static EnumEntries<PositioningMethod> getEntries() {
        return entries;
    }
}
