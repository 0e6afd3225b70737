package app.category;

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import app.exhibitor.Exhibitor;
import app.listengine.state.ItemCounter;
import app.listutil.CombinedList;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import de.elmenex.messeapp.core.list.cellmanager.ItemCell;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import util.CategoryUtils;
import model.EntityKind;

import banner.BannerPlace;

import category.Section;
import app.entitytype.EntityType;
import model.InterestCategory;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

/**
 * Produces a list of categories based on the set {@link #categoryType}.
 * If a {@link #parentCategoryId} is set only categories with the given parent will be shown.
 */
public class CategoryList extends ListPageItem<InterestCategory> {

	protected EntityType categoryType;
	private String entityId;
	private String parentCategoryId;
	/* selected category ids used to filter the list */
	private Set<String> selectedCategoryIds;
	/**
	 * Non-empty hall ids require category type EXHIBITOR. This is checked when items load, not
	 * when the list is built.
	 */
	private String[] hallIds;
	/** Whether to include the parent category (with {@link #parentCategoryId}) in the resulting list. */
	private boolean includeParent;
	/** Whether this list shows the favorite categories only. */
	private boolean favorites;
	protected String[] categoryIds;
	/* data source */
	protected RealmListProvider<InterestCategory, Section, Section.Builder> dataSource;
	private ItemCell cellManager;
	/**
	 * Set when an extra leading row was inserted. populateState uses it to give the first row its
	 * own section.
	 */
	protected boolean parentAdded;

	@Inject
	CategoryList(AppComponent component, SponsorBannerManager sponsorBannerManager) {
		super(component, sponsorBannerManager);
		cellManager = new ItemCell(component);
	}

	@Override
	protected RealmListProvider<InterestCategory, Section, Section.Builder> getDataSource() {
		return dataSource;
	}

	/**
	 * Creates the data source.
	 */
	@Override
	public void init() {
		// Must run before loading, counting or closing. The cell manager reads through the same
		// list component.
		dataSource = new RealmListProvider<>(this, InterestCategory.class, Section.builder());
		cellManager.persistenceHelper = dataSource.getListComponent();
	}

	/**
	 * @param ids category ids to mark
	 */
	void setSelectedCategoryIds(String[] ids) {
		// A null array keeps the previous selection and the cell manager's visible ids.
		if (ids != null) {
			selectedCategoryIds = new HashSet<>(Arrays.asList(ids));
			cellManager.setVisibleIds(selectedCategoryIds);
		}
	}

	void setIncludeParent(boolean includeParent) {
		this.includeParent = includeParent;
	}

	void setHallIds(String[] hallIds) {
		this.hallIds = hallIds;
	}

	@Override
	public void close() {
		// Requires init to have run; dataSource is only created there.
		dataSource.close();
	}

	/**
	 * Handles a click on a list item and logs it.
	 * @param itemView {@link View} node of current row
	 * @param category current category item
	 */
	@Override
	public void onItemClick(View itemView, InterestCategory category) {
		// With no category type there is no prefix, so the id is the CATEGORY content type, "_"
		// and the page id.
		String contentType = categoryType == null ? "" : categoryType.stringRep() + "_";
		contentType += AnalyticsTracker.ContentType.CATEGORY.toString();
		String id = contentType + "_" + getPageId();
		// Top-level categories have no parent and are logged as "unknown_unknown".
		String catId = category.getParent() != null ? category.getParent().getTitle() : "unknown";
		catId += "_" + (category.getParent() != null ? category.getParent().getId() : "unknown");
		AnalyticsTracker.getInstance().logSelectContent(id, catId, contentType, null);

		cellManager.onItemClick(itemView, category);
	}

	@Override
	public void setItemListener(int position, InterestCategory item, ItemCallback itemCallback) {
		cellManager.performAction(position, item, itemCallback);
	}

	@NonNull
	@Override
	public TrackingParams getTrackingInfo() {
		return new TrackingParams();
	}

	/**
	 * @return the list title, in favorites mode followed by the item count
	 */
	@Override
	public String getDisplayTitle() {
		if (favorites) {
			// getItemCount may open and close a temporary data source if init has not run yet.
			long count = getItemCount();
			if (count > 0) {
				return super.getDisplayTitle() + " (" + count + ")";
			}
		}
		return super.getDisplayTitle();
	}

	@Override
	public String getTitle() {
		return favorites ? AppUtils.getResourceString(ResourceIds.favoriteCategories) : super.getTitle();
	}

	@Nullable
	@Override
	public String getTrackingPageId() {
		// The parent id wins. Otherwise a single category id is used as is, several ids give
		// "customCategoryList", an empty array gives "", and no ids give "all".
		String catId = parentCategoryId;
		if (catId == null) {
			if (categoryIds != null) {
				catId = categoryIds.length == 1 ? categoryIds[0] : "";
				if (categoryIds.length > 1) {
					catId = "customCategoryList";
				}
			} else {
				catId = "all";
			}
		}
		return (categoryType != null ? categoryType.stringRep() + "_" : "")
				+ AnalyticsTracker.ContentType.CATEGORY.toString() + "_" + catId;
	}

	@Nullable
	@Override
	public String getTrackingSection() {
		String sectionName = categoryType != null ? categoryType.stringRep() + "_" : "";
		if (favorites) {
			sectionName += AnalyticsTracker.ScreenName.FAVORITE_CATEGORY.toString();
		} else {
			sectionName += AnalyticsTracker.ScreenName.CATEGORY.toString();
		}
		return sectionName;
	}

	@Nullable
	@Override
	public String getTrackingTab() {
		return AnalyticsTracker.ScreenType.LIST.toString();
	}

	@Override
	public BannerPlace getSandwichBannerPlace() {
		// Computed once and cached, so later changes to type or parent do not update the path.
		// Example without favorites or parent:
		// "category_kind_<type>_cat_all_SponsorSandwichBanner".
		if (sandwichPath == null) {
			if(favorites) {
				sandwichPath = "favorite_category_list_SponsorSandwichBanner";
			} else {
				sandwichPath = "category_kind_" + (categoryType != null ? categoryType.stringRep().toLowerCase() : "");
				String category = parentCategoryId == null ? "all"
					: CategoryUtils.getCategoryName(getCurrentActivity().getRealm(), parentCategoryId, categoryType);
				sandwichPath += "_cat_" + category + "_SponsorSandwichBanner";
			}

		}
		return super.getSandwichBannerPlace();
	}

	@Override
	public BannerPlace getSplashBannerPlace() {
		// Same scheme as the header path, with the SponsorSplashscreen suffix.
		if (splashPath == null) {
			if (favorites) {
				splashPath = "favorite_category_list_SponsorSplashscreen";
			} else {
				splashPath = "category_kind_" + (categoryType != null ? categoryType.stringRep().toLowerCase() : "");
				String category = parentCategoryId == null ? "all"
					: CategoryUtils.getCategoryName(getCurrentActivity().getRealm(), parentCategoryId, categoryType);
				splashPath += "_cat_" + category + "_SponsorSplashscreen";
			}
		}
		return super.getSplashBannerPlace();
	}

	@Override
	public BannerPlace getSponsorBannerPlace() {
		// Same scheme as the header path, with the SponsorTabBar suffix.
		if (sponsorPath == null) {
			if (favorites) {
				sponsorPath = "favorite_category_list_SponsorTabBar";
			} else {
				sponsorPath = "category_kind_" + (categoryType != null ? categoryType.stringRep().toLowerCase() : "");
				String category = parentCategoryId == null ? "all"
					: CategoryUtils.getCategoryName(getCurrentActivity().getRealm(), parentCategoryId, categoryType);
				sponsorPath += "_cat_" + category + "_SponsorTabBar";
			}

		}
		return super.getSponsorBannerPlace();
	}

	/**
	 * Sets the category type for the list.
	 * @param type category type
	 */
	void setCategoryType(EntityType type) {
		categoryType = type;
		// The cell manager keeps its own copy of the type, and this setter keeps both in step.
		cellManager.listCategoryType = type;
	}

	/**
	 * This method is the core method of the class. It defines the query that produces the desired result list.
	 * @return query transformation function
	 */
	protected Function<RealmQuery<InterestCategory>, RealmQuery<InterestCategory>> queryFunction() {
		// Subclasses override this to replace or bypass the query built here.
		return this::buildQuery;
	}

	/**
	 * Returns the number of category items in the list.
	 * @return number of category items
	 */
	@Override
	public int getItemCount() {
		// This also works before init: it opens a temporary data source and closes it afterwards.
		boolean closeSource = false;
		if (dataSource == null) {
			init();
			closeSource = true;
		}
		int result = dataSource.countQueryResults(null, Collections.emptySet(), queryFunction());
		if (closeSource) {
			close();
			dataSource = null;
		}
		return result;
	}

	void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
		// The parent id also becomes the cell manager's selected item.
		cellManager.setSelectedItemId(parentCategoryId);
	}

	/**
	 * @return pure query for categories, {@code null} in favorites mode without favorites
	 */
	private RealmQuery buildQuery(RealmQuery realmQuery) throws Exception {
		RealmQuery query = realmQuery;
		if (favorites) {
			// Favorite ids come from the secondary realm. With no favorites, null is returned
			// rather than a query, and callers must cope with that.
			String[] favoriteIds = CategoryUtils.getFavoriteIds(dataSource.getSecondaryRealm(), EntityKind.CATEGORY);
			if (favoriteIds.length > 0) {
				//noinspection unchecked
				return query.in("realmId", favoriteIds);
			} else {
				return null;
			}
		}

		query.beginGroup();
		query.equalTo("categoryTypeName", categoryType.name());

		// Only one branch applies: the parent id first, then explicit category ids. The last
		// branch is reached only when neither is set and no entity id is given.
		if (parentCategoryId != null) {
			String parentCategoryKey = ListUtils.joinPath("parentCategory", "categoryId");
			query.equalTo(parentCategoryKey, parentCategoryId);

		} else if (categoryIds != null) {
			query.in("categoryId", categoryIds);
		} else if (entityId == null) {
			query.isNull("parentCategory");
		}

		// The synthetic field is only constrained when the cached settings disallow synthetic
		// entries.
		if (!AppGlobals.getCache().getSettings().isSyntheticAllowed()) {
			query.equalTo("synthetic", Boolean.FALSE);
		}

		// The entity filter is added after the branch above, so it combines with whichever branch
		// ran.
		if (entityId != null) {
			applyEntityFilter(query);
		}

		query.endGroup();
		return query;
	}

	private void applyEntityFilter(RealmQuery<InterestCategory> query) {
		query.equalTo(ListUtils.joinPath("categoryBindings", "entityRealmId"), entityId);
	}

	/**
	 * @param filterString search text
	 * @param category current list item
	 * @return whether the current item is included in the current list filter
	 */
	private boolean matchesSearch(String filterString, InterestCategory category) throws Exception {
		// Lowercased once here because matchesRecursive expects an already lowercased filter.
		String filter = filterString.toLowerCase();
		return matchesRecursive(filter, category);
	}

	/**
	 * Recursively asserts the current category or any child category include/-s the search item at hand.
	 * @param filter search text, lowercase
	 * @param category current category
	 * @return whether the current item matches the search criteria
	 */
	private boolean matchesRecursive(String filter, InterestCategory category) {
		// A category matches if it or any descendant matches, so parents stay visible when a child
		// matches.
		if (category.getKeywords().contains(filter) || category.getTitle().toLowerCase().contains(filter)) {
			return true;
		}
		boolean result = false;
		for (InterestCategory child : category.getChildren()) {
			result |= matchesRecursive(filter, child);
		}
		return result;
	}

	private boolean matchesCategoryType(InterestCategory item) throws Exception {
		return item.getCategoryType() == categoryType;
	}

	private boolean matchesSelected(InterestCategory item) throws Exception {
		// walk up the parents until a selected category is found
		InterestCategory topLevel = item;
		// Walks from the item up through its parents. Example: C under B under A, with only A
		// selected, visits C, B, A and matches. If nothing is selected, it falls back to the
		// item's own id, which then fails.
		while (topLevel != null && !selectedCategoryIds.contains(topLevel.getId())) {
			topLevel = topLevel.getParent();
		}
		String id = topLevel != null ? topLevel.getId() : item.getId();
		return selectedCategoryIds.contains(id);
	}

	/**
	 * Called with the loaded items; adds the parent category if requested and applies the selection and hall filters.
	 * @param filter search text
	 * @param dataCallback {@link DataCallback} function to call once processing is completed
	 * @param items list of loaded {@link InterestCategory} elements
	 */
	private void onItemsLoaded(String filter, DataCallback<InterestCategory> dataCallback, List<InterestCategory> items) {
		// Starts as a CombinedList over the loaded items; each filter below replaces it with a new
		// list.
		List<InterestCategory> finalItems = new CombinedList<>(items);
		// Reset on every load so a flag left from an earlier load does not shift the section
		// counting.
		parentAdded = false;
		if (includeParent && parentCategoryId != null && StringUtils.isEmpty(filter)) {
			// the parent category is only added when no search text is set
			InterestCategory parent = dataSource.getListComponent().findCategory(parentCategoryId, this::matchesCategoryType);
			if (parent != null) {
				finalItems.add(0, parent);
				parentAdded = true;
			}
		}

		// keep only categories that are selected or below a selected category
		if (selectedCategoryIds != null) {
			// Runs after the parent was added, so the parent is dropped as well unless it is
			// selected or lies below a selected category.
			finalItems = Observable.fromIterable(finalItems)
				.filter(this::matchesSelected).toList().blockingGet();
		}

		if (hallIds != null && hallIds.length > 0) {
			if (categoryType != EntityType.EXHIBITOR) {
				throw new IllegalArgumentException("hall id filters require category type " + EntityType.EXHIBITOR);
			}
			// Exhibitors in the given halls are collected first. The cell manager receives them
			// with the hall ids, and only categories linked to one of them are kept.
			Set<String> exhibitorIds = Observable.fromIterable(dataSource.getPrimaryRealm().where(Exhibitor.class)
				.in(ListUtils.joinPath("standBindings", "stand", "hall", "realmId"), hallIds).findAll())
				.map(CategoryList::extractId).toList(HashSet::new).blockingGet();
			cellManager.setFilter(Pair.create(hallIds, exhibitorIds));
			finalItems = Observable.fromIterable(finalItems).filter(c -> isInStand(exhibitorIds, c)).toList().blockingGet();
		}

		// The callback may be null. onItemsPrepared runs afterwards on the same list instance, so
		// subclass changes also show in the list already handed over.
		if (dataCallback != null) {
			dataCallback.onDataLoaded(finalItems);
		}

		onItemsPrepared(finalItems);
	}

	/**
	 * A callback triggered when all items have been loaded and filtered.
	 * @param items the final item list
	 */
	protected void onItemsPrepared(List<InterestCategory> items) {
	}

	/**
	 * @param exhibitor item
	 * @return exhibitor realm id
	 */
	private static String extractId(Exhibitor exhibitor) throws Exception {
		return exhibitor.getRealmId();
	}

	/**
	 * @param exhibitorIds found exhibitor ids
	 * @param item current item
	 * @return whether the current {@code item} is linked to one of the {@code exhibitorIds}
	 */
	private static boolean isInStand(Set<String> exhibitorIds, InterestCategory item) throws Exception {
		return CategoryUtils.isInStand(item, exhibitorIds);
	}

	/**
	 * @return the layout of the cell manager
	 */
	@Override
	public int getLayoutResForClass(Class<? extends InterestCategory> clazz) {
		return cellManager.getLayoutId();
	}

	@Override
	public Set<Integer> getIdResources() {
		return Collections.singleton(ResourceIds2.categoryList);
	}

	@Override
	public void bindCell(View itemView, InterestCategory category) {
		cellManager.bind(itemView, category);
	}

	@Override
	public int getItemIdRes(RecyclerOptions options, InterestCategory item) {
		return cellManager.addActions(options, item);
	}

	/**
	 * Triggers a category query.
	 * @param filter search text
	 * @param dataCallback trigger function
	 */
	@Override
	protected void fetchData(DataCallback<InterestCategory> dataCallback, @Nullable String filter) {
		// Results are sorted by orderKey, ascending.
		NameFieldPair pair = new NameFieldPair(new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});
		ListQueryConfig<InterestCategory> config = new ListQueryConfig<>();
		config.searchText = filter;
		config.queryFunction = queryFunction();
		config.sort = pair;
		// Without search text no item filter is set, and every loaded item is kept.
		config.sectionMapper = StringUtils.isEmpty(filter) ? null : i -> matchesSearch(filter, i);
		dataSource.fetchResults(res -> onItemsLoaded(filter, dataCallback, res), config);
	}

	/**
	 * Fills a counter with list meta information
	 * @param itemCount the current item list state
	 */
	@Override
	public void populateState(ItemCounter itemCount) {
		// With a selection filter the base count is the size of the filtered data.
		if (selectedCategoryIds != null) {
			itemCount.baseCount = getData().size();
		}
		// A one-element array lets the lambda clear the flag, so only the first row gets the
		// parent section.
		boolean[] skip = new boolean[]{parentAdded};
		dataSource.fillListInfo(itemCount, c -> sectionTitle(skip, c));
		// Fallback when no sections were produced: one row for the parent and the rest as
		// categories. For example, 8 rows give 1 and 7.
		if (parentAdded && !itemCount.hasItems()) {
			itemCount.addItem(AppUtils.getResourceString(ResourceIds.parentCategory), 1);
			itemCount.addItem(AppUtils.getResourceString(ResourceIds.categories), getData().size() - 1);
		}
	}

	/** Disabled in favorites mode. */
	@Override
	public boolean isMultiSelect() {
		return !favorites;
	}

	/**
	 * Section title helper
	 * @param skip whether the current cell is the added parent category; reset after the first call
	 * @param category current cell
	 * @return the parent category section title for the added parent, otherwise start letter of the category name in uppercase
	 */
	private static String sectionTitle(boolean[] skip, InterestCategory category) throws Exception {
		if (skip[0]) {
			skip[0] = false;
			return AppUtils.getResourceString(ResourceIds.parentCategory);
		}
		// Requires a non-empty category name.
		return String.valueOf(category.getName().charAt(0)).toUpperCase();
	}

	void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	void setCategoryIds(String[] categoryIds) {
		this.categoryIds = categoryIds;
	}

	@Override
	public int getIconRes() {
		return favorites ? DrawableIds.favoriteCategories : super.getIconRes();
	}

	void setFavorites(boolean favorites) {
		this.favorites = favorites;
		cellManager.setShowAlways(favorites);
	}
}
