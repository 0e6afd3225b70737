package dordator;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import errors.DataSourceException;
import repository.BitmaskFlag;
import repository.LinkService;
import repository.RepositoryBuilder;
import app.res.AppGlobals;
import util.Digests;

/**
 * Manages fetched links. Use {@link LinkManagerBuilder} to instantiate this class.
 */
public final class LinkManager implements LinkService {

	private Realm realm;
	private BitmaskFlag dataSource;
	/**
	 * True only when build() opened the Realm, and only then does close() close it.
	 */
	private boolean ownsRealm;

	private LinkManager() {}

	/**
	 * Computes missing link ids, attaches the data source to the links, confirms and stores them.
	 *
	 * @param links link entities with defined match data (prefix, host, path) only
	 */
	public void saveLinks(final Collection<RealmLink> links) {
		// A null collection does nothing, while an empty one still opens a transaction.
		if (links == null) {
			return;
		}

		// Ids and sources are filled in before the links are handed on, so each stored link
		// carries both.
		final Realm.Transaction transaction = r -> {
			confirmLinks(links);
			r.insertOrUpdate(links);
		};
		// Realm does not allow nested transactions, so inside a running one the work runs
		// directly. Otherwise it gets its own transaction, which is cancelled if an exception is
		// thrown.
		if (realm.isInTransaction()) {
			transaction.execute(realm);
		} else {
			realm.executeTransaction(transaction);
		}
	}

	/**
	 * Computes missing link ids, adds the data source to the sources of each link and marks the
	 * links confirmed.
	 *
	 * @param links link entities with defined match data (prefix, host, path) only
	 */
	private void confirmLinks(final Collection<RealmLink> links) {
		for (final RealmLink link : links) {

			// An id that is already present is kept and not recomputed.
			if (link.realmGet$linkId() == null) {
				this.computeLinkId(link);
			}

			// A link without a manager data source is accepted only if it already has a source.
			// Otherwise the whole save fails.
			if (dataSource == null && getSources(link).isEmpty()) {
				throw new DataSourceException("there is no data source specified for the given Link: " + link.getId());
			}

			// Does nothing when the data source is null. The existing sources then stay as they
			// are.
			addSource(link, dataSource);

			link.realmSet$confirmed(true);
		}
	}

	public void computeLinkId(final RealmLink link) {
		final String linkId = Digests.hash(link.realmGet$prefix() + link.realmGet$host() + link.realmGet$path());
		link.realmSet$linkId(linkId);
	}

	public EnumSet<BitmaskFlag> getSources(final RealmLink link) {
		return BitmaskFlag.parseBitmask(link.realmGet$bitmask());
	}

	/**
	 * The whole bitmask is replaced by the given set, not merged into it.
	 */
	public void setSources(final RealmLink link, final EnumSet<BitmaskFlag> dataSource) {
		final Realm.Transaction transaction = r -> writeBitmask(link, dataSource, r);
		if (realm.isInTransaction()) {
			transaction.execute(realm);
		} else {
			realm.executeTransaction(transaction);
		}
	}

	/**
	 * Reads, changes and writes back the full source set, so other sources are kept.
	 */
	private void addSource(final RealmLink link, final BitmaskFlag source) {
		if (link != null && source != null) {
			final EnumSet<BitmaskFlag> sources = getSources(link);
			sources.add(source);
			setSources(link, sources);
		}
	}

	private void removeSource(final RealmLink link, final BitmaskFlag source) {
		if (link != null && source != null) {
			final EnumSet<BitmaskFlag> sources = getSources(link);
			sources.remove(source);
			setSources(link, sources);
		}
	}

	private static void writeBitmask(final RealmLink link, final EnumSet<BitmaskFlag> sources, final Realm r) {
		link.realmSet$bitmask(BitmaskFlag.getBitmask(sources));
	}

	/**
	 * Closes the Realm instance if it was opened by the builder.
	 */
	@Override
	public void close() {
		// A Realm passed in through setRealm belongs to the caller and stays open.
		if (ownsRealm) {
			realm.close();
		}
	}

	public List<RealmLink> getUnconfirmedLinks() {
		return queryUnconfirmed(realm.where(RealmLink.class));
	}

	public List<RealmLink> queryUnconfirmed(final RealmQuery<RealmLink> query) {
		// Checked before any transaction, so nothing changes when no data source is set.
		if (dataSource == null) {
			throw new DataSourceException("handleUnconfirmedData needs a data source");
		}

		final List<RealmLink> unconfirmedData = new ArrayList<>();

		final Realm.Transaction transaction = r -> collectUnconfirmed(query, unconfirmedData, r);
		if (realm.isInTransaction()) {
			transaction.execute(realm);
		} else {
			realm.executeTransaction(transaction);
		}

		return unconfirmedData;
	}

	private void collectUnconfirmed(final RealmQuery<RealmLink> query,
	                                final List<RealmLink> unconfirmedData,
	                                final Realm r
	) {
		// Every unconfirmed link loses this data source. Links that still have other sources stay
		// stored and unconfirmed.
		final Iterator<RealmLink> linkIterator = query.equalTo("confirmed", Boolean.FALSE).findAll().iterator();
		while (linkIterator.hasNext()) {
			final RealmLink unconfirmed = linkIterator.next();

			//detach the data source from the link
			removeSource(unconfirmed, dataSource);

			//no data sources left: keep a detached copy and delete the link
			if (getSources(unconfirmed).isEmpty()) {
				// The copy is taken before deletion because a deleted managed object can no longer
				// be read. Depth 0 copies only the link's own fields.
				unconfirmedData.add(r.copyFromRealm(unconfirmed, 0));
				unconfirmed.deleteFromRealm();
			}
		}
	}

	public void setConfirmationForAll(final boolean confirmed) {
		setConfirmationForQuery(confirmed, realm.where(RealmLink.class));
	}

	public void setConfirmationForQuery(final boolean confirmed, final RealmQuery<RealmLink> query) {
		final Realm.Transaction transaction = r -> applyConfirmation(query, confirmed, r);
		if (realm.isInTransaction()) {
			transaction.execute(realm);
		} else {
			realm.executeTransaction(transaction);
		}
	}

	/**
	 * If a data source is set, only links attached to it are changed.
	 */
	private void applyConfirmation(final RealmQuery<RealmLink> query, final boolean confirmed, final Realm r) {
		final Iterator<RealmLink> linkIterator = query.findAll().iterator();
		while (linkIterator.hasNext()) {
			final RealmLink link = linkIterator.next();
			// With no data source set, every link the query matches is changed.
			if (dataSource == null || getSources(link).contains(dataSource)) {
				link.realmSet$confirmed(confirmed);
			}
		}
	}

	public void setConfirmation(final boolean confirmed, final Collection<RealmLink> links) {
		final Realm.Transaction transaction = r -> applyConfirmationToAll(links, confirmed, r);
		if (realm.isInTransaction()) {
			transaction.execute(realm);
		} else {
			realm.executeTransaction(transaction);
		}
	}

	/**
	 * Every link in the collection is changed, whatever its data source.
	 */
	private static void applyConfirmationToAll(final Collection<RealmLink> links,
	                                           final boolean confirmed,
	                                           final Realm r
	) {
		for (final RealmLink link : links) {
			link.realmSet$confirmed(confirmed);
		}
	}

	/**
	 * Convenience builder for {@link LinkManager}
	 */
	public static LinkManagerBuilder builder() {
		return new LinkManagerBuilder();
	}

	/**
	 * Builds a {@link LinkManager} instance.
	 */
	public static final class LinkManagerBuilder
			implements RepositoryBuilder<LinkManagerBuilder, LinkManager, Realm> {
		/**
		 * build() returns this same instance each time, so one builder yields one manager.
		 */
		private LinkManager manager;

		private LinkManagerBuilder() {
			manager = new LinkManager();
		}

		@Override
		public LinkManagerBuilder realm(final Realm realm) {
			manager.realm = realm;

			return this;
		}

		@Override
		public LinkManager build() {
			// Without a given Realm, one is opened from the app configuration and owned by the
			// manager, so close() must be called.
			if (manager.realm == null) {
				manager.realm = Realm.getInstance(AppGlobals.getInstance().getRealmConfiguration());
				manager.ownsRealm = true;
			}

			return manager;
		}

		/**
		 * Sets the data source that saved links are attached to and that confirmations are limited to.
		 */
		public LinkManagerBuilder setDataSource(final BitmaskFlag dataSource) {
			manager.dataSource = dataSource;

			return this;
		}
	}

}
