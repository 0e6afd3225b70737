package app.realm;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import app.res.AppGlobals;
import errors.DataSourceException;
import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

/**
 * Keeps track of which data sources hold each CalendarEntryObject. Each data source is a
 * BitmaskFlag, and an entry's set of sources is stored as one bitmask in its sortIndex. Every
 * write joins the Realm transaction already open, or else runs in a new one.
 */
public final class TopicDataManager implements LinkService {

    private Realm realm;
    private BitmaskFlag state;
    private boolean ownsRealm;

    private TopicDataManager() {

    }

    /**
     * With no state set, an item may only be confirmed if it already carries at least one flag.
     * Otherwise each item gets the state flag added and is marked favorite.
     */
    private void confirmTopics(Collection<CalendarEntryObject> topicConfigItems) {

        for(CalendarEntryObject topic : topicConfigItems) {
            if(state == null && getState(topic).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given TopicConfig: "+topic.getId());
            }

            addFlag(topic,state);
            topic.setFavorite(true);

        }
    }

    /**
     * removes the given flag from the given object
     *
     * @param topic object to remove the flag from
     * @param flag flag do remove
     */
    private void clearFlag(CalendarEntryObject topic, BitmaskFlag flag) {
        if(topic == null)
            return;
        if(flag == null)
            return;

        EnumSet<BitmaskFlag> tags = getState(topic);
        tags.remove(flag);
        writeState(topic, tags);
    }


    /**
     * clear the data source flag from all unconfirmed data items
     *
     * @param query         query containing the unconfirmed items
     * @param filteredItems list receiving unmanaged copies of the items that are left without any flag
     * @param realm         Realm to get a Thread confined reference
     */
    private void collectUnconfirmed(RealmQuery query, List<CalendarEntryObject> filteredItems, Realm realm) {
        // Only rows whose "confirmed" field is false lose the state flag. A row left with no flag
        // at all is deleted.
        RealmResults<CalendarEntryObject> res = query.equalTo("confirmed",false).findAll();
        for (CalendarEntryObject ntc : res) {
            clearFlag(ntc, state);
            if(getState(ntc).isEmpty()) {
                //no data source references ntc anymore -> copy it and remove it from the realm
                CalendarEntryObject item = realm.copyFromRealm(ntc,0);
                ntc.deleteFromRealm();
                filteredItems.add(item);
            }
        }
    }

    private void applyConfirmation(Collection confirmedTopics, Realm realm) {
        // Flags and favorite are set on the items before insertOrUpdate, so the stored rows
        // include them in the same write.
        confirmTopics(confirmedTopics);
        realm.insertOrUpdate(confirmedTopics);
    }


    public static Builder builder() {
        return new Builder();
    }

    private static void writeBitmask(CalendarEntryObject topicConfigItem, EnumSet<BitmaskFlag> flags, Realm realm) {
        // Stores the whole flag set as a single number in sortIndex. The caller must already be
        // inside a transaction.
        topicConfigItem.setSortIndex(BitmaskFlag.getBitmask(flags));
    }

    /**
     * <p>Removes the {@link TopicDataManager#state} from all unconfirmed {@link CalendarEntryObject} objects
     * and deletes those that are left without any flag.</p>
     * @return a list of unmanaged copies of the deleted {@link CalendarEntryObject} objects.
     */
    public List<CalendarEntryObject> getUnconfirmedTopics() {
        return queryUnconfirmed(realm.where(CalendarEntryObject.class));
    }

    /**
     * @see TopicDataManager#getUnconfirmedTopics()
     * @param query query to filter the unconfirmed objects
     * @return list of unmanaged copies of the deleted unconfirmed objects.
     */
    public List<CalendarEntryObject> queryUnconfirmed(RealmQuery<CalendarEntryObject> query) {
        // A missing state is rejected here, because there would be no flag to remove.
        if (state == null) throw new DataSourceException("handleUnconfirmedData needs a data source");
        List<CalendarEntryObject> ntcs = new ArrayList<>();
        Realm.Transaction writes = (realm) -> collectUnconfirmed(query, ntcs, realm);
        // Realm does not allow nested transactions, so an open one is reused. The lambda runs
        // synchronously either way, so ntcs is filled by the time it is returned.
        if (this.realm.isInTransaction())
            writes.execute(this.realm);
        else
            this.realm.executeTransaction(writes);
        return ntcs;
    }

    /**
     * sets the confirmed flag for all data items of the chosen data source
     *
     * @param isConfirmed value to be set
     */
    public void setAllConfirmed(boolean isConfirmed) {
        setConfirmed(isConfirmed, this.realm.where(CalendarEntryObject.class));
    }

    private void updateConfirmed(RealmQuery query, boolean isConfirmed, Realm realm) {
        RealmResults<CalendarEntryObject> res = query.findAll();
        for (CalendarEntryObject item : res) {
            // With no state, every item in the query is changed. With a state, only items carrying
            // that flag are changed.
            if (this.state == null || getState(item).contains(this.state)) item.setFavorite(isConfirmed);
        }
    }

    /**
     * sets or unsets the confirmed flag for any data item that is part of the given query
     *
     * @param isConfirmed value to be set
     * @param query       query to filter by.
     */
    public void setConfirmed(boolean isConfirmed, RealmQuery<CalendarEntryObject> query) {
        Realm.Transaction writes = (realm) -> this.updateConfirmed(query, isConfirmed, realm);
        if (this.realm.isInTransaction())
            writes.execute(this.realm);
        else
            this.realm.executeTransaction(writes);
    }

    /**
     * adds the given flag to the flags of the given object
     *
     * @param topic   object to add the flag to
     * @param flag flag to add
     */
    private void addFlag(CalendarEntryObject topic, BitmaskFlag flag) {
        if(topic == null)
            return;
        if(flag == null)
            return;

        EnumSet<BitmaskFlag> tags = getState(topic);
        tags.add(flag);
        writeState(topic, tags);
    }

    /**
     * Replaces the item's whole flag set. It joins an open transaction instead of starting a
     * nested one.
     */
    public void writeState(CalendarEntryObject topicConfigItem, EnumSet<BitmaskFlag> flags) {
        Realm.Transaction writes = (realm) -> writeBitmask(topicConfigItem, flags, realm);
        if (realm.isInTransaction())
            writes.execute(realm);
        else
            realm.executeTransaction(writes);

    }

    @Override
    public void close() {
        // Only a Realm opened by build() is closed here. A Realm passed in through setRealm stays
        // the caller's to close.
        if (ownsRealm)
            realm.close();
    }

    public void confirmAll(Collection<CalendarEntryObject> topicConfigItems) {
        // A null collection is ignored. An empty one still opens a transaction but writes nothing.
        if (topicConfigItems == null)
            return;

        Realm.Transaction writes = (realm) -> applyConfirmation(topicConfigItems, realm);
        if (realm.isInTransaction())
            writes.execute(realm);
        else
            realm.executeTransaction(writes);
    }

    /**
     * confirm the {@link CalendarEntryObject} to be part of the chosen {@link TopicDataManager#state}
     * @param topic the entries to write
     */
    public void confirm(CalendarEntryObject topic) {
        confirmAll(Collections.singleton(topic));
    }

    /**
     * parse the {@link CalendarEntryObject#getSortIndex()} and return the set.
     * @param topicConfigItem the item whose state should be parsed.
     * @return set of the current bitmask/flags
     */
    public EnumSet<BitmaskFlag> getState(CalendarEntryObject topicConfigItem) {
        return BitmaskFlag.parseBitmask(topicConfigItem.getSortIndex());
    }

    public static final class Builder implements RepositoryBuilder<Builder,TopicDataManager, Realm> {

        private TopicDataManager manager;

        private Builder() {
            this.manager = new TopicDataManager();
        }

        @Override
        public TopicDataManager build() {
            // When no Realm was set, one is opened from the app cache configuration and owned, so
            // close() releases it. Every build() returns the same manager instance, so later
            // setter calls change a manager that was already built.
            if (manager.realm == null) {
                manager.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                manager.ownsRealm = true;
            }
            return manager;
        }

        /**
         * A null state means queryUnconfirmed throws and setConfirmed touches every item.
         */
        public Builder setState(BitmaskFlag origin) {
            manager.state = origin;
            return this;
        }


        @Override
        public TopicDataManager.Builder realm(Realm realm) {
            manager.realm = realm;
            return this;
        }
    }
}
