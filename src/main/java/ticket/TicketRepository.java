/*
 * Realm store of Ticket entities, created only through builder(), whose Builder passes a new
 * repository to the RealmStore builder. Saving, clearing and the stale flag all delegate to
 * RealmStore, and stale is the inverse of the stored confirmed flag.
 */
package ticket;

import java.util.List;
import repository.RealmStore;

/**
 * Stores the user's tickets.
 */
public final class TicketRepository extends RealmStore<Ticket> {

    private TicketRepository() {
        super(Ticket.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<TicketRepository, Builder> {

        private Builder() {
            super(new TicketRepository());
        }
    }

    public Ticket insertOrUpdate(Ticket ticket) {
        return save(ticket);
    }

    /**
     * Does the same as insertOrUpdate: both delegate to save.
     */
    public Ticket addTicket(Ticket ticket) {
        return save(ticket);
    }

    public List<Ticket> clear() {
        return removeUnconfirmed();
    }

    /**
     * Whether entities wait to be seen by the running import.
     */
    public boolean isStale() {
        // True as soon as one row has confirmed set to false; an empty store gives false.
        return where().equalTo("confirmed", false).count() > 0;
    }

    public void setStale(boolean stale) {
        setConfirmationForAll(!stale);
    }
}
