/*
 * Enumerates the two purchase channels, which Jackson reads and writes as the names "inapp" and
 * "store".
 */
package app.realm;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseChannel{
    @JsonProperty("inapp") INAPP,
    @JsonProperty("store") STORE;
    /**
     * Built once at class load, so getEntries returns the same list each call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<PurchaseChannel> getEntries() {
        return entries;
    }
}
