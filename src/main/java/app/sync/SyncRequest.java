/*
 * Sync request body holding the locally changed favorites and notes, the current and last sync
 * times, and a password; null fields are omitted.
 */
package app.sync;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SyncRequest {
    @JsonProperty
    public List<SyncItem> changedFavorites;

    @JsonProperty
    public List<SyncItem> changedNotes;

    @JsonProperty
    public String currentTime;

    @JsonProperty
    public String lastSyncTime;

    @JsonProperty
    public String password;
}
