/*
 * Wraps a RealmStore of ExhibitContact entities behind ticket-facing method names, and instances
 * come only from builder(), whose Builder passes a new store to the RealmStore builder. isStale
 * and setStale turn the stored confirmed flag into a stale flag by inverting it.
 */
package ticket;

import java.util.List;
import repository.RealmStore;

/**
 * Stores the guards (locks) of the user's tickets.
 */
public final class TicketDatabase extends RealmStore<ExhibitContact> {

    private TicketDatabase() {
        super(ExhibitContact.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<TicketDatabase, Builder> {

        private Builder() {
            super(new TicketDatabase());
        }
    }

    public ExhibitContact insertOrUpdate(ExhibitContact guard) {
        return save(guard);
    }

    public ExhibitContact getExhibitContact(String id) {
        return findById(id);
    }

    public List<ExhibitContact> clear() {
        return removeUnconfirmed();
    }

    /**
     * Whether entities wait to be seen by the running import.
     */
    public boolean isStale() {
        // Stale means at least one row still has confirmed set to false, so an empty store counts
        // as not stale.
        return where().equalTo("confirmed", false).count() > 0;
    }

    public void setStale(boolean stale) {
        // Passes the inverse: setStale(true) passes false to setConfirmationForAll, and
        // setStale(false) passes true.
        setConfirmationForAll(!stale);
    }
}
