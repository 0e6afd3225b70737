/*
 * Gives the event feed a RealmStore of Event, created only through builder().
 */
package event;

import events.Event;
import repository.RealmStore;

/**
 * Stores the events of the event feed.
 */
public final class EventQuery extends RealmStore<Event> {

    private EventQuery() {
        super(Event.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<EventQuery, Builder> {

        private Builder() {
            super(new EventQuery());
        }
    }

    /**
     * Looks the event up by its primary id through the store.
     */
    public Event findByRealmId(String id) {
        return findById(id);
    }

    /**
     * Only delegates to removeUnconfirmed.
     */
    public void clear() {
        removeUnconfirmed();
    }
}
