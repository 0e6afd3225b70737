package app.contextstore;

import app.res.AppGlobals;
import io.realm.Realm;

import errors.DataSourceException;
import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * provides access to persistence layer for the given data source.
 *
 * @see CalendarContext
 * @see BitmaskFlag
 */
public final class CalendarManager implements LinkService {
    /**
     * This is true only when build opened the realm itself, so close releases only a realm this
     * manager opened.
     */
    private boolean ownsRealm;
    private Realm realm;
    private BitmaskFlag dataSource;

    private CalendarManager() {
    }

    /**
     * retrieves all source values
     *
     * @param calendarContext calendar context
     * @return source value
     */
    public EnumSet<BitmaskFlag> getSources(CalendarContext calendarContext) {
        return BitmaskFlag.parseBitmask(calendarContext.realmGet$bitmask());
    }

    /**
     * If the manager has no data source and a member has no source either, this throws. Otherwise
     * the manager's source is added, with null skipped by addSource, and the member is marked
     * registered.
     */
    private void addAllSources(Collection<CalendarContext> members) {
        for (CalendarContext member : members) {
            if (dataSource == null && getSources(member).isEmpty())
                throw new DataSourceException("there is no data source specified for the given CalendarContext: " + member.getId());
            addSource(member, dataSource);
            member.realmSet$registered(true);
        }
    }

    private void addSource(CalendarContext calendarContext, BitmaskFlag source) {
        if (calendarContext == null || source == null)
            return;

        final EnumSet<BitmaskFlag> sourceFlags = getSources(calendarContext);
        sourceFlags.add(source);

        updateBitmask(calendarContext, sourceFlags);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sources and the registered flag are set before the members are passed to insertOrUpdate.
     */
    private void saveAllInternal(final Collection members, Realm realm) {
        addAllSources(members);
        realm.insertOrUpdate(members);
    }

    /**
     * A null collection is ignored. If isInTransaction is true, the transaction runs directly on this realm;
     * otherwise it goes to executeTransaction. Every write here follows this pattern.
     */
    public void save(Collection<CalendarContext> members) {
        if (members == null) return;
        final Realm.Transaction transaction = (r) -> this.saveAllInternal(members, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    public void saveOne(CalendarContext calendarContext) {
        save(Collections.singleton(calendarContext));
    }

    @Override
    public void close() {
        if (ownsRealm)
            realm.close();
    }

    /**
     * sets a combination of source values
     *
     * @param calendarContext context
     * @param sources         source values
     */
    public void updateBitmask(CalendarContext calendarContext, EnumSet<BitmaskFlag> sources) {
        // This is also reached from inside save through addSource, so the isInTransaction check is made again
        // there.
        Realm.Transaction transaction = (r) -> applyBitmask(calendarContext, sources, r);
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    private static void applyBitmask(CalendarContext calendarContext, EnumSet sources, Realm r) {
        calendarContext.realmSet$bitmask(BitmaskFlag.getBitmask(sources));
    }

    /**
     * @see CalendarManager
     */
    public static final class Builder implements RepositoryBuilder<CalendarManager.Builder, CalendarManager, Realm> {
        private CalendarManager manager;

        private Builder() {
            manager = new CalendarManager();
        }

        @Override
        public Builder realm(Realm realm) {
            this.manager.realm = realm;
            return this;
        }

        public Builder setDataSource(BitmaskFlag source) {
            this.manager.dataSource = source;
            return this;
        }

        @Override
        public CalendarManager build() {
            // Only without a transactor is a realm opened, using the AppGlobals configuration.
            if (this.manager.realm == null) {
                this.manager.realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration());
                this.manager.ownsRealm = true;
            }
            return this.manager;
        }
    }
}
