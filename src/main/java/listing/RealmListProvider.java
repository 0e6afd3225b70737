package listing;

import android.annotation.SuppressLint;
import android.util.Log;

import app.data.entity.ArticleEntity;
import app.data.entity.EntityRecord;
import app.listengine.state.DataSource;
import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.res.AppGlobals;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmModel;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import util.CategoryUtils;

import sync.ChangeStamp;
import repository.Entity;
import repository.EntityRepository;
import repository.LinkService;
import repository.RepositoryBuilder;
import repository.SecondaryRealmBuilder;

import text.StringUtils;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

/**
 * loads items of one entity class from the primary realm, with user states kept in the secondary
 * realm; it holds both realms and the built component and releases them in close().
 */
public class RealmListProvider<T extends RealmModel & Entity, H extends LinkService, B extends RepositoryBuilder<B, H, Realm>>
		implements Closeable
{

	/**
	 * the class of the item type.
	 */
	protected Class<T> itemClass;

	/**
	 * the data provider for the list.
	 */
	protected DataSource<T> dataProvider;

	/**
	 * the primary realm to retrieve list data from.
	 */
	protected Realm primaryRealm;

	/**
	 * the secondary realm holding the user's item states.
	 */
	protected Realm secondaryRealm;

	private H listComponent;

	private boolean closed;

	private EntityRepository<T, EntityRecord> itemUpdater;

	/**
	 * creates a new list provider.
	 *
	 * @param dataProvider
	 * 		the data provider for the list.
	 * @param itemClass
	 * 		the item class.
	 * @param builder
	 * 		the builder for the component that retrieves the items.
	 */
	public RealmListProvider(DataSource<T> dataProvider, Class<T> itemClass, RepositoryBuilder<B, H, Realm> builder)
	{
		this.dataProvider = dataProvider;
		this.itemClass = itemClass;
		primaryRealm = AppGlobals.getCache().getPrimaryRealm();
		secondaryRealm = AppGlobals.getCache().getSecondaryRealm();
		builder.realm(primaryRealm);
		// only builders that take a secondary realm receive it, and it must be set before build().
		if (builder instanceof SecondaryRealmBuilder) {
			((SecondaryRealmBuilder) builder).secondaryRealm(secondaryRealm);
		}
		listComponent = builder.build();
		// without an ItemUpdater, the favorite, visited and schedule setters return without
		// changing anything.
		if (listComponent instanceof EntityRepository) {
			itemUpdater = (EntityRepository<T, EntityRecord>) listComponent;
		}
	}

	/**
	 * closes the realms and the list component.
	 */
	@Override
	public void close()
	{
		// a second call does nothing; closed is set only after all three closes succeed.
		if (closed) {
			return;
		}
		primaryRealm.close();
		secondaryRealm.close();
		listComponent.close();
		closed = true;
	}

	/**
	 * builds the query to filter by the search terms.
	 */
	private void applySearchFilter(RealmQuery<T> query, String searchText, Set<String> searchFields)
	{
		// a null search or a null or empty field set adds no condition; buildQuery passes null for
		// an empty search string.
		if (searchText == null || (searchFields == null) || searchFields.isEmpty()) {
			return;
		}

		// the group keeps the OR chain together so it is ANDed with earlier conditions, e.g.
		// fields {name, city} give (name LIKE s OR city LIKE s).
		query.beginGroup();

		boolean first = true;
		for (String fieldName : searchFields) {
			if (!first) {
				query.or();
			}

			query.like(fieldName, searchText, Case.INSENSITIVE);
			first = false;
		}

		query.endGroup();
	}

	public H getListComponent()
	{
		return listComponent;
	}

	/**
	 * returns no section name for any item.
	 * @return always null
	 */
	private static String sectionKey(RealmModel item) throws Exception {
		return null;
	}

	/**
	 * sorts and filters the loaded query result list.
	 */
	private static void sortAndDeliver(ListQueryConfig config,
									   ListPageItem.DataCallback callback, List rawData) throws Exception {
		// the realm list is copied only when filtering or sorting will change it; otherwise it is
		// delivered as loaded.
		List data = rawData;
		// create a copy of the loaded list if we need to modify it
		if (config.comparator != null || config.sectionMapper != null) {
			data = new ArrayList(rawData);
		}

		// apply section filter
		if (config.sectionMapper != null) {
			// filtering runs before sorting, so the comparator only sees the remaining items.
			data = (List) Observable.fromIterable(data).filter(config.sectionMapper).toList().blockingGet();
		}

		// sort the items if a comparator has been defined
		if (config.comparator != null) {
			data.sort(config.comparator);
		}

		// deliver the data to the callback
		if (callback != null) {
			callback.onDataLoaded(data);
		}
	}

	/**
	 * fetches the matching items from the database with the given query parameters.
	 */
	public RealmResults<T> fetchResults(ListPageItem.DataCallback<T> callback, ListQueryConfig<T> config) {
		// build the query to fetch the results from the appropriate table
		RealmQuery<T> query = buildQuery(config.searchText, config.searchFields, config.queryFunction);
		// a null query means no results: the callback still receives an empty list, but the caller
		// gets null.
		if (query == null) {
			// empty results
			if (callback != null) {
				callback.onDataLoaded(Collections.emptyList());
			}
			return null;
		}

		// sort the query results if a sort order has been defined
		RealmResults<T> items;
		if (config.sort == null) {
			// do not sort
			items = query.findAllAsync();
		}
		else {
			// sort by the defined sort fields and order
			items = query.sort(config.sort.names, config.sort.fields).findAllAsync();
		}

		// results arrive through this listener, not on return; the listener is attached to the
		// returned results.
		CategoryUtils.addChangeListener(items, value -> sortAndDeliver(config, callback, value));
		return items;
	}

	/**
	 * fills in the view parameters for the list with no sections.
	 * @param info the list information data object to fill in.
	 */
	public void fillDefaultListInfo(ItemCounter info) {
		calculateListInfo(info, item -> sectionKey(item), ListUtils.SectionMode.NO_SECTIONS);
	}

	/**
	 * returns the primary database realm instance.
	 */
	public Realm getPrimaryRealm()
	{
		return primaryRealm;
	}

	/**
	 * marks items as favorites or not.
	 * @param markAsFavorite whether to mark the items or remove the mark.
	 * @param favoriteIds the ids to modify the mark on.
	 * @param invert whether to modify all items but the ids
	 */
	@SuppressLint("CheckResult")
	public void setFavorites(boolean markAsFavorite, Collection<String> favoriteIds, boolean invert) {
		// throws without a data provider, but returns quietly when there is no updater, no loaded
		// data or no ids.
		if (dataProvider == null) {
			throw new IllegalStateException("cannot update favorites without data provider");
		}
		List<T> data = dataProvider.getData();
		if (itemUpdater == null || data == null || favoriteIds == null) {
			return;
		}

		// all changes run in one secondary-realm transaction and cover only the currently loaded
		// items, not the whole table.
		secondaryRealm.executeTransaction(realm -> applyFavorites(data, favoriteIds, invert, markAsFavorite, realm));
	}

	/**
	 * marks items as visited or not.
	 * @param markAsFavorite whether to mark the items or remove the mark.
	 * @param favoriteIds the ids to modify the mark on.
	 * @param invert whether to modify all items but the ids
	 */
	@SuppressLint("CheckResult")
	public void setVisitedStatus(boolean markAsFavorite, Collection<String> favoriteIds, boolean invert) {
		if (dataProvider == null) {
			throw new IllegalStateException("cannot update visited status without data provider");
		}
		List<T> data = dataProvider.getData();
		if (itemUpdater == null || data == null|| favoriteIds == null) {
			return;
		}

		secondaryRealm.executeTransaction(realm -> applyVisitedStatus(data, favoriteIds, invert, markAsFavorite, realm));
	}

	/**
	 * sets the schedule items in batch.
	 * @param scheduelItems the items to set.
	 * @param ids the item ids to change.
	 * @param invert whether to set the items on all items but the given ones.
	 */
	@SuppressLint("CheckResult")
	public void setSchedules(Set<ArticleEntity> scheduelItems, Collection<String> ids, boolean invert) {
		if (dataProvider == null) {
			throw new IllegalStateException("cannot update schedules without data provider");
		}
		List<T> data = dataProvider.getData();
		if (itemUpdater == null || data == null || ids == null) {
			return;
		}

		secondaryRealm.executeTransaction(realm -> applySchedules(data, ids, invert, scheduelItems, realm));
	}

	private void applySchedules(List<T> data, Collection<String> ids, boolean invert, Set<ArticleEntity> scheduelItems, Realm realm) {
		Observable.fromIterable(data).filter(item -> matchesScheduleFlag(ids, invert, item))
				.forEach(item -> applyScheduleItems(scheduelItems, item));
	}

	private void applyVisitedStatus(List<T> data, Collection<String> ids, boolean invert, boolean visited, Realm realm) {
		Observable.fromIterable(data).filter(item -> matchesVisitedFlag(ids, invert, item))
				.forEach(item -> markVisited(visited, item));
	}

	private void applyFavorites(List<T> data, Collection<String> ids, boolean invert, boolean fav, Realm realm) {
		// one timestamp is shared by every item changed in this call.
		long stamp = new Date().getTime();
		Observable.fromIterable(data).filter(item -> matchesFavoriteFlag(ids, invert, item))
				.forEach(item -> setFavorite(stamp, fav, item));
	}

	private static boolean matchesFavoriteFlag(Collection<String> ids, boolean invert, RealmModel item) throws Exception {
		// XOR with invert: with ids {a} and items a and b, the normal case selects a and the
		// inverted case selects b.
		return ids.contains(((Entity) item).getId()) ^ invert;
	}

	/**
	 * List of the selected or unselected ids.
	 * @param favoriteIds the ids selected or unselected.
	 * @param invert whether the set of ids has been inverted.
	 * @return the list of ids.
	 */
	public Collection<String> getInvertedSelection(Collection<String> favoriteIds, boolean invert)
	{
		// with invert, returns the ids of loaded items not in favoriteIds; otherwise it returns
		// the given collection itself.
		if (!invert) {
			return favoriteIds;
		}

		// calculate the inverted selection
		if (dataProvider == null) {
			throw new IllegalStateException("cannot get inverted selection without data provider");
		}
		List<T> data = dataProvider.getData();
		return (Collection) Observable.fromIterable(data).filter(item -> isNotSelected(favoriteIds, item))
				.map(item -> getItemId(item)).toList().blockingGet();
	}

	private static String getItemId(RealmModel item) throws Exception {
		return ((Entity) item).getId();
	}

	private static boolean isNotSelected(Collection<String> ids, RealmModel item) throws Exception {
		return !ids.contains(((Entity) item).getId());
	}

	/**
	 * returns the item updater that can modify item attributes in the database.
	 */
	public EntityRepository<T, EntityRecord> getItemUpdater() {
		return itemUpdater;
	}

	/**
	 * fills in the section counts on list information for sections the default way.
	 * @param info the list information object to fill.
	 * @param mapper the function to extract the section name from the list items.
	 */
	public void fillListInfo(ItemCounter info, Function<T, String> mapper) {
		calculateListInfo(info, mapper, ListUtils.SectionMode.DEFAULT);
	}

	/**
	 * sets the favorite attribute on the item or clears it.
	 *
	 * @param time the current time.
	 * @param value  the favorite value to set.
	 * @param item the item to mark.
	 */
	private void setFavorite(long time, boolean value, RealmModel item) throws Exception {
		EntityRecord record = itemUpdater.getRecord((T) item);
		record.applyState(new ChangeStamp(time, !value));
	}

	/**
	 * sets the visited status on an item.
	 * @param status the new visited status.
	 * @param item the item to mark.
	 */
	private void markVisited(boolean status, RealmModel item) throws Exception {
		EntityRecord record = itemUpdater.getRecord((T) item);
		record.setVisited(status);
	}

	private static boolean matchesVisitedFlag(Collection<String> ids, boolean invert, RealmModel item) throws Exception {
		return ids.contains(((Entity) item).getId()) ^ invert;
	}

	/**
	 * sets the schedule status on an item.
	 * @param items the items belonging to the schedule, or null to clear it.
	 * @param item the item to mark.
	 */
	private void applyScheduleItems(Set<ArticleEntity> items, RealmModel item) throws Exception {
		EntityRecord record = itemUpdater.getRecord((T) item);
		// null clears the schedule items; a set only adds items and keeps ones already present.
		if (items == null) {
			record.getItems().clear();
		}
		else {
			for (ArticleEntity articleEntity : items) {
				record.addItem(articleEntity);
			}
		}
	}

	private static boolean matchesScheduleFlag(Collection<String> ids, boolean invert, RealmModel item) throws Exception {
		return ids.contains(((Entity) item).getId()) ^ invert;
	}

	/**
	 * returns the secondary realm instance connected to the secondary database.
	 */
	public Realm getSecondaryRealm() {
		return secondaryRealm;
	}

	/**
	 * fills in the section counts on list information using the given section mode.
	 * @param info the list information object to fill.
	 * @param mapper the function to extract the section name from the list items.
	 * @param mode the mode to group items into sections.
	 */
	public void calculateListInfo(ItemCounter info, Function<T, String> mapper, ListUtils.SectionMode mode) {
		if (dataProvider == null) {
			throw new IllegalStateException("cannot calculate list info without data provider");
		}
		List<T> data = dataProvider.getData();
		ListUtils.buildSections(info, data, mapper, mode);
	}

	/**
	 * counts the total number of items in the list.
	 * @return the number of items in the list.
	 */
	public int countResults() {
		if (dataProvider == null) {
			throw new IllegalStateException("cannot count results without data provider");
		}
		List<T> data = dataProvider.getData();
		// data that has not been fetched throws, while an empty result returns 0.
		if (data == null) {
			throw new IllegalStateException("results have not been fetched");
		}
		return data.size();
	}

	/**
	 * counts the items matching the query.
	 * @param searchText the optional search string.
	 * @param fields the list of fields to search in.
	 * @param queryFunction the optional transformation to apply to the query before calculating the results.
	 * @return the number of results.
	 */
	public int countQueryResults(String searchText, Set<String> fields, Function<RealmQuery<T>, RealmQuery<T>> queryFunction) {
		RealmQuery<T> query = buildQuery(searchText, fields, queryFunction);
		// a null query counts as 0.
		return query == null ? 0 : (int) query.count();
	}

	public RealmQuery<T> buildQuery(String searchText, Set<String> fields, Function<RealmQuery<T>, RealmQuery<T>> queryFunction) {
		// normalize the search term if a search string has been provided
		String search = StringUtils.isEmpty(searchText) ? null : '*' + searchText.toLowerCase(Locale.ENGLISH) + '*';

		// build the query to fetch the results from the appropriate table
		RealmQuery<T> query = primaryRealm.where(itemClass);
		if (queryFunction != null) {
			try {
				// if the function throws, the error is logged and null is returned, meaning no
				// results.
				query = queryFunction.apply(query);
			}
			catch (Exception e) {
				Log.e(logTag, "could not apply query function", e);
				return null;
			}
		}
		// a query function can return null to mean no results.
		if (query == null) {
			return null;
		}
		applySearchFilter(query, search, fields);
		return query;
	}

	private static final String logTag = "s";
}
