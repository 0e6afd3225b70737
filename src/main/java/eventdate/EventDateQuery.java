/*
 * Repository of EventDate objects and the per-user EntityRecord kept for each, built only through
 * the Builder, whose private constructor hands a new query to RealmStore.Builder. Lookups come
 * from RealmStore, set up for EventDate, and records are found by item id under the EVENT_DATE
 * kind.
 */
package eventdate;

import app.data.entity.EntityRecord;
import model.EntityKind;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Stores the event dates of the event feed, and the user's records (favourite, schedule) of
 * event dates in the user-content Realm.
 */
public final class EventDateQuery extends RealmStore<EventDate> implements EntityRepository<EventDate, EntityRecord> {

    private EventDateQuery() {
        super(EventDate.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<EventDateQuery, Builder> {

        private Builder() {
            super(new EventDateQuery());
        }
    }

    @Override
    public EntityRecord getRecord(EventDate item) {
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        return findOrCreateRecord(EntityKind.EVENT_DATE, id);
    }

    public EventDate findByRealmId(String id) {
        return findById(id);
    }

    /**
     * Same result as getRecord, just as newBuilder is builder under a second name.
     */
    public EntityRecord findUserData(EventDate item) {
        return getRecord(item);
    }

    public void clearAll() {
        removeUnconfirmed();
    }

    public static Builder newBuilder() {
        return builder();
    }
}
