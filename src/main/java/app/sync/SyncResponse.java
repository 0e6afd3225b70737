/*
 * Jackson-bound sync reply carrying the server time plus favorite and note items; the empty
 * constructor lets Jackson create it.
 */
package app.sync;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SyncResponse {
    @JsonProperty
    public String currentTime;

    @JsonProperty
    public List<SyncItem> favorites;

    @JsonProperty
    public List<SyncItem> notes;

    @JsonCreator
    public SyncResponse() {
    }
}
