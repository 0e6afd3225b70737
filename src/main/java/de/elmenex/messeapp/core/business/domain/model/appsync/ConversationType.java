/*
 * Lists five conversation kinds and exposes them as a Kotlin EnumEntries list, built once from
 * values() in declaration order.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConversationType {
    PRIVATE,
    GROUP,
    PUBLIC,
    CALENDARENTRY,
    CALL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ConversationType> getEntries() {
        return $ENTRIES;
    }
}
