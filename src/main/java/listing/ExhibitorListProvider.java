package listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.exhibitor.Exhibitor;
import app.listpage.ListType;
import app.listengine.state.DataSource;
import app.listengine.state.ItemCounter;
import app.listutil.CombinedList;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.res.AppGlobals;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;

import bradaro.Stand;
import bradaro.StandBinding;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.RealmModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.CategoryUtils;
import model.EntityKind;

import app.entitytype.EntityType;

import organization.FilterKey;

import repository.Entity;
import repository.LinkService;
import repository.RepositoryBuilder;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

/**
 * list provider for exhibitors or stand bindings; it adds favorite or scheduled filtering, extra
 * field filters and query modifiers, and in a filter mode it appends selected exhibitors to
 * stand-binding lists.
 */
public class ExhibitorListProvider<T extends RealmModel & Entity, H extends LinkService, B extends RepositoryBuilder<B, H, Realm>>
		extends RealmListProvider<T, H, B>
{

	private final Consumer<RealmQuery<?>>[] queryModifiers;

	private ListType filterMode;

	private String[] realmIds;

	private EntityType target;

	private String scopePrefix;

	private boolean prefixEnabled;

	private Map<FilterKey, String[]> extraFilters;

	private List<Exhibitor> bindings;

	/**
	 * creates a new exhibitor list provider.
	 * @param dataProvider the data provider for the list.
	 * @param itemClass the item class.
	 * @param builder the builder for the component that retrieves the items.
	 * @param extraFilters other filters to apply to the list.
	 */
	public ExhibitorListProvider(DataSource<T> dataProvider, Class<T> itemClass, RepositoryBuilder<B, H, Realm> builder,
								 Map<FilterKey, String[]> extraFilters) {
		this(dataProvider, itemClass, builder, extraFilters, null);
	}

	/**
	 * creates a new exhibitor list provider.
	 * @param dataProvider the data provider for the list.
	 * @param itemClass the item class.
	 * @param builder the builder for the component that retrieves the items.
	 * @param extraFilters other filters to apply to the list.
	 * @param queryModifiers list of modifier functions to apply to the query.
	 */
	public ExhibitorListProvider(DataSource<T> dataProvider, Class<T> itemClass, RepositoryBuilder<B, H, Realm> builder,
								 Map<FilterKey, String[]> extraFilters, Consumer<RealmQuery<?>>[] queryModifiers) {
		super(dataProvider, itemClass, builder);
		this.extraFilters = extraFilters;
		this.queryModifiers = queryModifiers;
		target = EntityType.EXHIBITOR;
	}

	/**
	 * returns the fields to search for query terms in the database table.
	 */
	public Set<String> getSearchFields() {
		// paths start with scopePrefix when it is set; the order of the set does not matter
		// because the fields are ORed.
		Set<String> fields = new HashSet<>();
		fields.add(ListUtils.joinPath(scopePrefix, "lowerCaseSearchString"));
		fields.add(ListUtils.joinPath(scopePrefix, "name"));
		fields.add(ListUtils.joinPath(scopePrefix, "street"));
		fields.add(ListUtils.joinPath(scopePrefix, "postCode"));
		fields.add(ListUtils.joinPath(scopePrefix, "zipArea"));
		fields.add(ListUtils.joinPath(scopePrefix, "city"));
		fields.add(ListUtils.joinPath(scopePrefix, "tags", "realmId"));
		// stand-binding items reach the stand directly instead of through the exhibitor's
		// standBindings.
		if (itemClass == StandBinding.class) {
			fields.add(ListUtils.joinPath("stand", "displayName"));
		}
		else {
			fields.add(ListUtils.joinPath(scopePrefix, "standBindings", "stand", "displayName"));
		}
		if (AppGlobals.getCache().getFeatures().isDescriptionSearchEnabled()) {
			fields.add(ListUtils.joinPath(scopePrefix, "description"));
			fields.add(ListUtils.joinPath(scopePrefix, "descriptionTitle"));
		}
		if (AppGlobals.getCache().getFeatures().isCategorySearchEnabled()) {
			fields.add(ListUtils.joinPath(scopePrefix, "categoryBindings", "category", "name"));
		}
		if (AppGlobals.getCache().getFeatures().isProductSearchEnabled()) {
			fields.add(ListUtils.joinPath(scopePrefix, "products", "name"));
		}
		if (AppGlobals.getCache().getFeatures().isTrademarkSearchEnabled()) {
			fields.add(ListUtils.joinPath(scopePrefix, "trademarks", "name"));
		}
		if (AppGlobals.getCache().getFeatures().isNewsSearchEnabled()) {
			fields.add(ListUtils.joinPath(scopePrefix, "newsItems", "title"));
		}
		return fields;
	}

	/**
	 * effectively applies the modifier function to the query.
	 *
	 * @param query
	 * 		the query to filter.
	 */
	private void applyQueryModifiers(RealmQuery<?> query)
	{
		if (queryModifiers == null) {
			return;
		}

		for (Consumer<RealmQuery<?>> modifier : queryModifiers) {
			// each modifier gets its own group so its OR conditions stay inside it; separate
			// modifiers are ANDed.
			query.beginGroup();
			modifier.accept(query);
			query.endGroup();
		}
	}

	/**
	 * merges the result list with the selected exhibitors wrapped as stand binding items.
	 *
	 * @param data
	 * 		the list to merge with.
	 * @return the merged list.
	 */
	private List<T> mergeBindings(List<T> data)
	{
		// kept in bindings because calculateListInfo adds their count.
		bindings = loadBindings();
		if (bindings.isEmpty()) {
			return data;
		}
		CombinedList<T> merged = new CombinedList<>(data);
		merged.addAll((Collection) Observable.fromIterable(bindings).map(item -> createItem(item)).toList().blockingGet());
		return merged;
	}

	/**
	 * strips the given prefix from a string.
	 *
	 * @param key
	 * 		the key to check.
	 * @param prefix
	 * 		the prefix to strip.
	 * @return the key without the prefix.
	 */
	private String stripPrefix(String key, String prefix)
	{
		if (prefix == null) {
			return key;
		}
		// drops everything up to and including the first "prefix.";
		// "exhibitor.standBindings.stand.x" with "standBindings" gives pos 10, substring from 24,
		// so "stand.x".
		int pos = key.indexOf(prefix + ".");
		if (pos < 0) {
			return key;
		}
		return key.substring(pos + prefix.length() + 1);
	}

	/**
	 * normalizes a field key to make it work with the exhibitor table.
	 *
	 * @param key
	 * 		the original key to normalize.
	 * @return the normalized key.
	 */
	private String normalizeKey(String key)
	{
		// standBindings paths lose everything through that segment; for stand-binding targets,
		// category paths lose the scope prefix.
		if (key.contains("standBindings")) {
			return stripPrefix(key, "standBindings");
		}
		else if (target == EntityType.STAND_BINDING && key.contains(".category.")) {
			return stripPrefix(key, scopePrefix);
		}
		return key;
	}

	/**
	 * wraps an exhibitor item in a dummy stand binding item.
	 *
	 * @param exhibitor
	 * 		the exhibitor item to wrap.
	 * @return the item.
	 */
	@SuppressWarnings("unchecked")
	private T createItem(Exhibitor exhibitor)
	{
		StandBinding binding = new StandBinding();
		Stand stand = new Stand();
		stand.setName("");
		binding.setStand(stand);
		binding.setExhibitor(exhibitor);
		return (T) binding;
	}

	/**
	 * loads the exhibitors with the currently selected ids, ordered by their order key.
	 *
	 * @return a list of exhibitors.
	 */
	private List<Exhibitor> loadBindings()
	{
		if (realmIds == null || realmIds.length == 0) {
			return Collections.emptyList();
		}
		RealmQuery<Exhibitor> query = primaryRealm.where(Exhibitor.class)
				.in("realmId", realmIds)
				.isEmpty("standBindings")
				.sort("orderKey");
		return query.findAll();
	}

	/**
	 * applies the configured filters to the query.
	 *
	 * @param query
	 * 		the query to optionally filter.
	 * @return the filtered query.
	 */
	private RealmQuery applyFilters(RealmQuery query) throws Exception
	{
		if (filterMode != null) {
			// get the saved or bookmarked exhibitor ids
			switch (filterMode) {
				// realmIds is refreshed every time the query function runs.
				case FAVORITES:
					realmIds = CategoryUtils.getFavoriteIds(secondaryRealm, EntityKind.EXHIBITOR);
					break;
				case SCHEDULED:
					realmIds = CategoryUtils.getScheduledIds(secondaryRealm, EntityKind.EXHIBITOR);
					break;
				default:
					break;
			}
			// no selected ids returns null, which buildQuery turns into empty results.
			if (realmIds.length <= 0) {
				return null;
			}
			query.in(ListUtils.joinPath(scopePrefix, "realmId"), realmIds);
		}

		// extraFilters must not be null; keys are ANDed within one group, and each key matches any
		// of its values.
		if (!extraFilters.isEmpty()) {
			query.beginGroup();
			for (FilterKey key : extraFilters.keySet()) {
				String field = ListUtils.joinPath(scopePrefix, ListUtils.getGeoFieldName(key));
				field = prefixEnabled ? normalizeKey(field) : field;
				query.in(field, extraFilters.get(key));
			}
			query.endGroup();
		}

		applyQueryModifiers(query);
		return query;
	}

	/**
	 * delivers the result list to the callback, merging with stand bindings as necessary.
	 *
	 * @param callback
	 * 		the callback to deliver to.
	 * @param data
	 * 		the original list of results.
	 */
	private void deliverResult(ListPageItem.DataCallback callback, List data)
	{
		List resolved;
		// merging applies only to stand-binding lists in a filter mode, using the realmIds set by
		// applyFilters during the same query.
		if (filterMode != null && realmIds.length > 0 && itemClass == StandBinding.class) {
			resolved = mergeBindings(data);
		}
		else {
			resolved = data;
		}
		callback.onDataLoaded(resolved);
	}

	/**
	 * switches the use of a table prefix for the fields to search in.
	 *
	 * @param enabled whether to enable the table prefix.
	 */
	public void setPrefixEnabled(boolean enabled)
	{
		prefixEnabled = enabled;
		if (enabled) {
			// the prefix makes paths go from the item to its exhibitor; set it before
			// createQueryConfig, which reads it for search fields and sort.
			scopePrefix = "exhibitor";
		} else {
			scopePrefix = null;
		}
	}

	@Override
	public void calculateListInfo(ItemCounter info, Function<T, String> mapper, ListUtils.SectionMode mode) {
		super.calculateListInfo(info, mapper, mode);
		if (filterMode != null && bindings != null && itemClass == StandBinding.class) {
			// with no sections the appended items go into the base count; otherwise they form a
			// section named "".
			if (!info.hasItems()) {
				info.baseCount += bindings.size();
			} else {
				info.addItem("", bindings.size());
			}
		}
	}

	/**
	 * creates the query configuration for the list.
	 */
	@NonNull
	public ListQueryConfig<T> createQueryConfig(NameFieldPair sort, @Nullable String filter) {
		if (sort == null) {
			// the default sort is orderKey ascending, under the scope prefix.
			sort= new NameFieldPair(new String[]{ListUtils.joinPath(scopePrefix, "orderKey")},
					new Sort[]{Sort.ASCENDING});
		}

		ListQueryConfig<T> config = new ListQueryConfig<>();
		config.searchText = filter;
		config.searchFields = getSearchFields();
		config.queryFunction = createQueryFunction();
		config.sort = sort;
		return config;
	}

	public Function<RealmQuery<T>, RealmQuery<T>> createQueryFunction() {
		return query -> applyFilters(query);
	}

	/**
	 * fetches the list results from the configured data source.
	 * @param callback the callback to deliver the list to.
	 * @param search the optional search string.
	 */
	public void fetchSorted(ListPageItem.DataCallback<T> callback, NameFieldPair sort, @Nullable String search) {
		ListQueryConfig<T> config = createQueryConfig(sort, search);
		fetchResults(result -> deliverResult(callback, result), config);
	}

	/**
	 * fetches the list results from the configured data source.
	 * @param callback the callback to deliver the list to.
	 * @param search the optional search string.
	 */
	public void fetchList(ListPageItem.DataCallback<T> callback, @Nullable String search) {
		fetchSorted(callback, null, search);
	}

	/**
	 * counts the total number of items in the list.
	 * @return the number of items in the list.
	 */
	@Override
	public int countResults() {
		// counts with a fresh query and no search text, then reloads bindings and adds their
		// number.
		int count = super.countQueryResults(null, getSearchFields(), createQueryFunction());
		bindings = loadBindings();
		if (bindings != null && itemClass == StandBinding.class) {
			count += bindings.size();
		}
		return count;
	}

	/**
	 * sets the target item kind to be fetched from the database.
	 *
	 * @param target
	 * 		the target.
	 */
	public void setTarget(EntityType target)
	{
		this.target = target;
	}

	/**
	 * switches the filter mode for the list.
	 *
	 * @param mode the selected favorites or schedule filter mode.
	 */
	public void setFilterMode(ListType mode) {
		filterMode = mode;
	}

}
