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
 * Same source bookkeeping as TopicDataManager, but for EventObject rows. The set of data sources
 * is stored as a bitmask in sortIndex. Writes join an open transaction or start their own.
 */
public final class TopicSwitcherDataManager implements LinkService {

    private Realm realm;
    private BitmaskFlag state;
    private boolean ownsRealm;

    private TopicSwitcherDataManager() {

    }

    /**
     * With no state set, an item passes only if it already carries a flag. Each item then gets the
     * state flag and is marked favorite.
     */
    private void confirmItems(Collection<EventObject> topicConfigItems) {

        for(EventObject item : topicConfigItems) {
            if(state == null && getState(item).isEmpty()) {
                throw new DataSourceException("there is no data source specified for the given TopicSwitcherViewItem: "+item.getId());
            }

            addFlag(item,state);
            item.setFavorite(true);

        }
    }

    /**
     * removes the given flag from the given object
     *
     * @param item object to remove the flag from
     * @param flag flag do remove
     */
    private void clearFlag(EventObject item, BitmaskFlag flag) {
        if(item == null)
            return;
        if(flag == null)
            return;

        EnumSet<BitmaskFlag> tags = getState(item);
        tags.remove(flag);
        writeState(item,tags);
    }


    /**
     * clear the data source flag from all unconfirmed data items
     *
     * @param query         query containing the unconfirmed items
     * @param filteredItems list receiving unmanaged copies of the items that are left without any flag
     * @param realm         Realm to get a Thread confined reference
     */
    private void collectUnconfirmed(RealmQuery query, List<EventObject> filteredItems, Realm realm) {
        // Removes the state flag from rows whose "confirmed" field is false. A row left with no
        // flags is deleted.
        RealmResults<EventObject> res = query.equalTo("confirmed",false).findAll();
        for (EventObject ntc : res) {
            clearFlag(ntc, state);
            if(getState(ntc).isEmpty()) {
                //no data source references ntc anymore -> copy it and remove it from the realm
                EventObject managed = realm.copyFromRealm(ntc,0);
                ntc.deleteFromRealm();
                filteredItems.add(managed);
            }
        }
    }

    private void applyConfirmation(Collection confirmedTopics, Realm realm) {
        // Flags and favorite are applied before insertOrUpdate, so both are stored in the same
        // write.
        confirmItems(confirmedTopics);
        realm.insertOrUpdate(confirmedTopics);
    }


    public static Builder builder() {
        return new Builder();
    }

    private static void writeBitmask(EventObject topicConfigItem, EnumSet<BitmaskFlag> flags, Realm realm) {
        // The flag set is stored as one number in sortIndex. The caller must already be inside a
        // transaction.
        topicConfigItem.setSortIndex(BitmaskFlag.getBitmask(flags));
    }

    /**
     * <p>Removes the {@link TopicSwitcherDataManager#state} from all unconfirmed {@link EventObject} objects
     * and deletes those that are left without any flag.</p>
     * @return a list of unmanaged copies of the deleted {@link EventObject} objects.
     */
    public List<EventObject> getUnconfirmedItems() {
        return queryUnconfirmed(realm.where(EventObject.class));
    }

    /**
     * @see TopicSwitcherDataManager#getUnconfirmedItems()
     * @param query query to filter the unconfirmed objects
     * @return list of unmanaged copies of the deleted unconfirmed objects.
     */
    public List<EventObject> queryUnconfirmed(RealmQuery<EventObject> query) {
        // Throws without a state, since no flag could be cleared.
        if (state == null) throw new DataSourceException("handleUnconfirmedData needs a data source");
        List<EventObject> ntcs = new ArrayList<>();
        Realm.Transaction writes = (realm) -> collectUnconfirmed(query, ntcs, realm);
        // Realm does not allow nested transactions, so an open one is reused. The transaction runs
        // synchronously, so ntcs is complete when returned.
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
        setConfirmed(isConfirmed, this.realm.where(EventObject.class));
    }

    private void updateConfirmed(RealmQuery query, boolean isConfirmed, Realm realm) {
        RealmResults<EventObject> res = query.findAll();
        for (EventObject item : res) {
            // A null state changes every item in the query. Otherwise only items carrying that
            // flag change.
            if (this.state == null || getState(item).contains(this.state)) item.setFavorite(isConfirmed);
        }
    }

    /**
     * sets or unsets the confirmed flag for any data item that is part of the given query
     *
     * @param isConfirmed value to be set
     * @param query       query to filter by.
     */
    public void setConfirmed(boolean isConfirmed, RealmQuery<EventObject> query) {
        Realm.Transaction writes = (realm) -> this.updateConfirmed(query, isConfirmed, realm);
        if (this.realm.isInTransaction())
            writes.execute(this.realm);
        else
            this.realm.executeTransaction(writes);
    }

    /**
     * adds the given flag to the flags of the given object
     *
     * @param item   object to add the flag to
     * @param flag flag to add
     */
    private void addFlag(EventObject item, BitmaskFlag flag) {
        if(item == null)
            return;
        if(flag == null)
            return;

        EnumSet<BitmaskFlag> tags = getState(item);
        tags.add(flag);
        writeState(item, tags);
    }

    /**
     * Overwrites all flags of the item, joining an open transaction if there is one.
     */
    public void writeState(EventObject item, EnumSet<BitmaskFlag> flags) {
        Realm.Transaction writes = (realm) -> writeBitmask(item, flags, realm);
        if (realm.isInTransaction())
            writes.execute(realm);
        else
            realm.executeTransaction(writes);

    }

    @Override
    public void close() {
        // Only a Realm that build() opened itself is closed.
        if (ownsRealm)
            realm.close();
    }

    public void confirmAll(Collection<EventObject> items) {
        // Null is ignored. An empty collection still runs an empty transaction.
        if (items == null)
            return;

        Realm.Transaction writes = (realm) -> applyConfirmation(items, realm);
        if (realm.isInTransaction())
            writes.execute(realm);
        else
            realm.executeTransaction(writes);
    }

    /**
     * confirm the {@link EventObject} to be part of the chosen {@link TopicSwitcherDataManager#state}
     * @param item the entry to write
     */
    public void confirm(EventObject item) {
        confirmAll(Collections.singleton(item));
    }

    /**
     * parse the {@link EventObject#getSortIndex()} and return the set.
     * @param topicConfigItem the item whose state should be parsed.
     * @return set of the current bitmask/flags
     */
    public EnumSet<BitmaskFlag> getState(EventObject topicConfigItem) {
        return BitmaskFlag.parseBitmask(topicConfigItem.getSortIndex());
    }

    public static final class Builder implements RepositoryBuilder<Builder,TopicSwitcherDataManager, Realm> {

        private TopicSwitcherDataManager manager;

        private Builder() {
            this.manager = new TopicSwitcherDataManager();
        }

        @Override
        public TopicSwitcherDataManager build() {
            // When no Realm was given, one is opened from the app cache configuration and marked
            // owned for close(). build() always returns the same instance.
            if (manager.realm == null) {
                manager.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                manager.ownsRealm = true;
            }
            return manager;
        }

        /**
         * Leaving the state null makes queryUnconfirmed throw and setConfirmed affect all items.
         */
        public Builder setState(BitmaskFlag origin) {
            manager.state = origin;
            return this;
        }


        @Override
        public TopicSwitcherDataManager.Builder realm(Realm realm) {
            manager.realm = realm;
            return this;
        }
    }
}
