/*
 * Realm store of app.model Event objects used as job offers, created only through builder(). Both
 * record lookups, by item and by id, call findOrCreateRecord with EntityKind.JOB_OFFER and the
 * item's id. The remaining public methods are thin aliases of inherited RealmStore calls.
 */
package app.model;

import app.data.entity.EntityRecord;
import java.util.List;
import model.EntityKind;
import repository.EntityRepository;
import repository.RealmStore;

/**
 * Stores the job offers of the job offer feed, and the user's records of job offers.
 */
public final class JobOfferQuery extends RealmStore<Event> implements EntityRepository<Event, EntityRecord> {

    /**
     * Private, so builder() is the only way in; its Builder hands a fresh store to
     * RealmStore.Builder.
     */
    private JobOfferQuery() {
        super(Event.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<JobOfferQuery, Builder> {

        private Builder() {
            super(new JobOfferQuery());
        }
    }

    @Override
    public EntityRecord getRecord(Event item) {
        return getEntityRecordById(item.getId());
    }

    @Override
    public EntityRecord getEntityRecordById(String id) {
        return findOrCreateRecord(EntityKind.JOB_OFFER, id);
    }

    public Event findByRealmId(String id) {
        return findById(id);
    }

    public Event persistManaged(Event jobOffer) {
        return save(jobOffer);
    }


    public List<Event> commit() {
        return removeUnconfirmed();
    }
}
