/*
 * Lists the entity types a dynamic global search config may name. @JsonProperty gives the exact
 * JSON string Jackson reads and writes for each constant, such as jobOffer for JOBOFFER.
 */
package de.elmenex.messeapp.core.update.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum class for all allowed dynamic config types for dynamic global search
 */
public enum DynamicGlobalSearchConfigTypeJson {
    @JsonProperty("eventDate")
    EVENTDATE,

    @JsonProperty("exhibitor")
    EXHIBITOR,

    @JsonProperty("trademark")
    TRADEMARK,

    @JsonProperty("product")
    PRODUCT,

    @JsonProperty("jobOffer")
    JOBOFFER,

    @JsonProperty("promotion")
    PROMOTION,

    @JsonProperty("person")
    PERSON,

    @JsonProperty("newsItem")
    NEWSITEM,

    @JsonProperty("customEntity")
    CUSTOMENTITY,

    @JsonProperty("networking")
    NETWORKING;

    @NotNull
    public static EnumEntries<DynamicGlobalSearchConfigTypeJson> getEntries() {
        return ENTRIES;
    }
    /**
     * Built once from values(), so getEntries hands out one shared list in declaration order
     * instead of a fresh array per call.
     */
    private static final EnumEntries<DynamicGlobalSearchConfigTypeJson> ENTRIES = EnumEntriesKt.enumEntries(values());
}
