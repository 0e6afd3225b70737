/*
 * Three outcomes of an access attempt; getEntries returns the Kotlin EnumEntries view built once
 * from values().
 */
package match.backend;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AccessResult {
    OK,
    FAILED,
    FORBIDDEN;
    private static final EnumEntries<AccessResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AccessResult> getEntries() {
        return $ENTRIES;
    }
}
