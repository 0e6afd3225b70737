/*
 * Enum of four loading phases for the consent screen; getEntries returns the Kotlin EnumEntries
 * view built once from values().
 */
package app.consent4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoadingPhase {
    LOADING_INIT, ERROR,
    CONTENT,
    LOADING_UPDATE;
    private static final EnumEntries<LoadingPhase> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoadingPhase> getEntries() {
        return $ENTRIES;
    }
}
