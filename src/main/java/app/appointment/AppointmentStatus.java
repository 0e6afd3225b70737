/*
 * Defines the four states an appointment can have, each holding an int resource id for its title.
 * getEntries() returns a Kotlin EnumEntries list built from values().
 */
package app.appointment;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppointmentStatus {
    ACCEPTED(ResourceIds.statusAccepted),
    REQUESTED(ResourceIds.statusRequested),
    TENTATIVE(ResourceIds.statusTentative),
    DECLINED(ResourceIds.statusDeclined);

    private final int statusTitleResId;

    private AppointmentStatus(int statusTitleResId) {
        this.statusTitleResId = statusTitleResId;
    }

    public final int getStatusTitleResId() {
        return statusTitleResId;
    }

    @NotNull
    public static EnumEntries<AppointmentStatus> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once when the class loads, after the constants exist. getEntries() returns this same
     * instance on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
