/*
 * Lists three participation states for a calendar entry and exposes them as a Kotlin EnumEntries
 * list, built once from values() in declaration order.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalendarEntryParticipationStatus {
    ACCEPTED,
    REQUESTED,
    DECLINED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CalendarEntryParticipationStatus> getEntries() {
        return $ENTRIES;
    }
}
