/*
 * Jackson-mapped favorite or note entry exchanged during sync; every field may be null, and null
 * fields are left out when serialized.
 */
package app.sync;

import androidx.compose.runtime.internal.StabilityInferred;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.Nullable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@StabilityInferred(parameters = 0)
public final class SyncItem {

    /**
     * Boxed so that a missing value stays null instead of becoming false.
     */
    @JsonProperty
    @Nullable
    public Boolean deleted;

    @JsonProperty
    @Nullable
    public String id;

    @JsonProperty
    @Nullable
    public String kind;

    @JsonProperty
    @Nullable
    public String lastModified;

    @JsonProperty
    @Nullable
    public String text;
}
