/*
 * Lists the permission screen types a dynamic config may name; Jackson maps each @JsonProperty
 * string to its constant, so cameraScanner becomes CAMERA_SCANNER.
 */
package de.elmenex.messeapp.core.update.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum class for all allowed dynamic config types for permission screens
 */
public enum DynamicPermissionScreensConfigType {
    @JsonProperty("location")
    LOCATION,

    @JsonProperty("bluetooth")
    BLUETOOTH,

    @JsonProperty("calendar")
    CALENDAR,

    @JsonProperty("cameraScanner")
    CAMERA_SCANNER,

    @JsonProperty("cameraSelfie")
    CAMERA_SELFIE,

    @JsonProperty("contactEntity")
    CONTACT_ENTITY,

    @JsonProperty("contactNetworking")
    CONTACT_NETWORKING,

    @JsonProperty("notification")
    NOTIFICATION;

    @NotNull
    public static EnumEntries<DynamicPermissionScreensConfigType> getEntries() {
        return ENTRIES;
    }

    /**
     * Created a single time from values(), giving getEntries the same declaration-order list on
     * every call.
     */
    private static final EnumEntries<DynamicPermissionScreensConfigType> ENTRIES = EnumEntriesKt.enumEntries(values());
}
