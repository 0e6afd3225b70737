/*
 * Shows a searchable list of Stand records, narrowed by optional id arrays that the builder pushes
 * in through the package-private setters. init() must run first, because it creates the list
 * provider and cell manager that fetchData, populateState, bindCell, getLayoutResForClass,
 * onItemClick and close all dereference. fetchData packs the search text, the search fields, a
 * filter function and an orderKey sort into a ListQueryConfig and hands it to the provider. The
 * filter function adds one "in" condition per non-empty id array, and clicks are logged to
 * analytics before the cell manager handles them.
 */
package stand.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import banner.BannerPlace;

import app.listengine.state.ItemCounter;

import de.elmenex.messeapp.core.list.cellmanager.StandCellManager;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.exhibitor.Exhibitor;

import bradaro.Stand;
import bradaro.StandBinding;
import bradaro.StandStore;

import io.realm.RealmQuery;
import io.realm.Sort;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import sponsor.banner.SponsorBannerManager;

import io.reactivex.functions.Function;

/**
 * This page-item represents a list of stands.
 * The stands can be searched and filtered by exhibitor, category, hall, product and promotion ids.
 */
public class StandListPage extends ListPageItem<Stand> {

	/**
	 * Each id array is optional: null and empty both mean no restriction on that relation in
	 * applyFilters.
	 */
	private String[] categoryIds;
	private String[] exhibitorIds;
    private String[] productIds;
    private String[] promotionIds;
    private String[] hallIds;

	/**
	 * Null until init() runs; fetchData, populateState, close and getDataSource all rely on it.
	 */
	private RealmListProvider<Stand, StandStore, StandStore.Builder> listController;

	private StandCellManager cellManager;

	@Inject
	StandListPage(AppComponent components, SponsorBannerManager sponsorBannerManager) {
		super(components, sponsorBannerManager);
	}

	/**
	 * The method reference reads the id fields each time the function is applied, not when it is
	 * created, so it sees the values present at query time.
	 */
	private Function<RealmQuery<Stand>, RealmQuery<Stand>> createFilter() {
		return this::applyFilters;
	}

    /**
     * Handed to the query config as its search fields, next to the search text given to fetchData.
     */
    private Set<String> getSearchFields() {
        Set<String> result = new HashSet<>();
        result.add("lowerCaseSearchString");
        result.add("displayName");
        return result;
    }

	/**
	 * Applies all filters of this page item to the current realm query.
	 *
	 * @param query The current query which should be transformed by this method.
	 * @return An updated query augmented by filters gathered from this page item (e.g.: category id)
	 */
	private RealmQuery applyFilters(RealmQuery query) throws Exception {

		// Conditions are chained on the same query, so they combine: exhibitorIds {"a","b"} with
		// hallIds {"h1"} keeps only stands linked to exhibitor a or b and to hall h1. Each path is
		// what joinPath returns for the listed segments.
		if (exhibitorIds != null && exhibitorIds.length > 0) {
			query.in(ListUtils.joinPath("standBindings", "exhibitor", "realmId"), exhibitorIds);
		}

        if (categoryIds != null && categoryIds.length > 0) {
			query.in(ListUtils.joinPath("standBindings", "categoryBindings", "category", "categoryId"), categoryIds);
		}

        if (productIds != null && productIds.length > 0) {
			query.in(ListUtils.joinPath("products", "realmId"), productIds);
		}

        if (hallIds != null && hallIds.length > 0) {
			query.in(ListUtils.joinPath("hall", "realmId"), hallIds);
		}

        if (promotionIds != null && promotionIds.length > 0) {
			query.in(ListUtils.joinPath("promotions", "realmId"), promotionIds);
		}

		return query;
	}

	@Override
	public int getLayoutResForClass(Class<? extends Stand> clazz) {
		return cellManager.getLayoutId();
	}

	@Override
	public BannerPlace getSponsorBannerPlace() {
		// A sponsorPath that is already set is kept; the fallback value is used only when it is
		// null.
		if (sponsorPath == null) {
			sponsorPath = "organization_hall_list_SponsorTabBar";
		}
		return super.getSponsorBannerPlace();
	}

	@Override
	public void populateState(ItemCounter state) {
		state.baseCount = listController.countResults();
	}

	@Nullable
	@Override
	public String getTrackingPageId() {
		return ContentType.STAND.toString();
	}

	@Override
	public void bindCell(View cell, Stand stand) {
		cellManager.bind(cell, stand);
	}


    @Override
	@Nullable
    public String getTrackingSection() {
		return ScreenName.STAND_LIST.toString();
	}

    @Nullable
    @Override
    public String getTrackingTab() {
        return ScreenType.LIST.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

	@Override
	public void onItemClick(View cell, Stand stand) {
        // Builds "section_pageId" from the two tracking getters and "code_id" from the stand. The
        // list holds the exhibitor of each stand binding and stays empty when the stand has no
        // binding list.
        String section = getTrackingSection() + "_" + getTrackingPageId();
        String itemId = stand.getCode() + "_" + stand.getId();
        String contentType = getTrackingPageId();
        ArrayList<Exhibitor> items = new ArrayList<>();
        if (stand.getStandBindings() != null) {
            for (StandBinding binding: stand.getStandBindings()) {
                items.add(binding.getExhibitor());
            }
        }
		// Logging happens before the cell manager handles the click.
		AnalyticsTracker.getInstance().logSelectContent(section, itemId, contentType, items);
		cellManager.onItemClick(cell, stand);
	}

	void setCategoryIds(String[] categoryIds) {
		this.categoryIds = categoryIds;
	}

	@Override
	public void close() {
		listController.close();
	}

	void setExhibitorIds(String[] exhibitorIds) {
		this.exhibitorIds = exhibitorIds;
	}

    void setProductIds(String[] productIds) {
		this.productIds = productIds;
	}

    void setHallIds(String[] hallIds) {
		this.hallIds = hallIds;
	}

    void setPromotionIds(String[] promotionIds) {
		this.promotionIds = promotionIds;
	}

	@Override
	public void init() {
		// Both collaborators are created here, so init() must precede any fetch, bind or close
		// call.
		listController = new RealmListProvider<>(this, Stand.class, StandStore.builder());
        cellManager = new StandCellManager(actionHandler);
	}

	@Override
	public void fetchData(final DataCallback<Stand> dataCallback, @Nullable final String searchQuery) {
        // Results are sorted ascending by the single field orderKey.
        NameFieldPair sort = new NameFieldPair(
                new String[] {"orderKey"},
                new Sort[] {Sort.ASCENDING});

        ListQueryConfig<Stand> queryConfig = new ListQueryConfig<>();
        queryConfig.searchText = searchQuery;
        queryConfig.searchFields = getSearchFields();
        queryConfig.queryFunction = createFilter();
        queryConfig.sort = sort;

        this.listController.fetchResults(dataCallback, queryConfig);
	}

	@Override
	protected RealmListProvider<Stand, StandStore, StandStore.Builder> getDataSource() {
		return listController;
	}

}
