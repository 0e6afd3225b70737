/*
 * Enumerates the timeframes a topic can fall into, each bound to a lowercase Jackson name such as
 * "future" or "today".
 */
package app.realm;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TopicTimeframe{
    @JsonProperty("future") FUTURE,
    @JsonProperty("past") PAST,
    @JsonProperty("topic") TOPIC,
    @JsonProperty("info") INFO,
    @JsonProperty("today") TODAY,
    /**
     * If the mapper enables reading unknown enum values as the default, any unrecognized timeframe
     * name deserializes to UNKNOWN.
     */
    @JsonEnumDefaultValue
    @JsonProperty("unknown") UNKNOWN;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<TopicTimeframe> getEntries() {
        return entries;
    }
}
