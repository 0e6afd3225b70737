/*
 * Enumerates the layout types a topic item can have, each bound to a Jackson name such as
 * "bigCard" or "topicSwitcherHeader".
 */
package app.realm;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TopicLayoutType{
    /**
     * If the mapper enables reading unknown enum values as the default, Jackson maps any
     * unrecognized layout name to UNKNOWN instead of failing.
     */
    @JsonEnumDefaultValue
    @JsonProperty("unknown") UNKNOWN,
    @JsonProperty("bigCard") BIG_CARD,
    @JsonProperty("bigList") BIG_LIST,
    @JsonProperty("smallList") SMALL_LIST,
    @JsonProperty("versionLabel") VERSION_LABEL,
    @JsonProperty("topicSwitcherHeader") TOPIC_SWITCHER_HEADER;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<TopicLayoutType> getEntries() {
        return entries;
    }
}
