package sync;

/**
 * The time of a user's change to an entity record (such as a favourite) and whether the change
 * removed it. Favourite sync sends and merges these stamps.
 */
public final class ChangeStamp {

    private final long timestamp;

    private final boolean deleted;

    public ChangeStamp(long timestamp, boolean deleted) {
        this.timestamp = timestamp;
        this.deleted = deleted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
