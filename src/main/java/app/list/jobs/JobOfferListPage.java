/*
 * List page that shows job offer records from Realm. It filters them by favorites, categories,
 * organizations and extra query callbacks, and derives its tracking names, titles, icon and
 * sponsor banner keys from the same filter state. init creates the Realm data source and the cell
 * manager that binds cells and handles item actions. fetchData and getItemCount both run
 * buildQuery through createQueryFilter. The builder fills the filter fields through the
 * package-private setters. buildListKey turns the filters into the key that names the banner
 * places, and close releases the data source.
 */
package app.list.jobs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import actions.AppComponent;

import app.layout.PaddingHolder;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import app.extensions.RealmExtensionsKt;

import app.model.Event;
import app.model.JobOfferQuery;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;

import banner.BannerPlace;

import util.CategoryUtils;
import model.EntityKind;

import de.elmenex.messeapp.core.list.cellmanager.ItemCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.reactivex.functions.Function;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import app.entitytype.EntityType;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

public class JobOfferListPage extends ListPageItem<Event> {
    /**
     * Created in init together with dataSource. It is null before init and again after a
     * getItemCount call that set up a temporary source.
     */
    private ItemCellManager cellManager;
    /**
     * Owns the Realm access. close() closes it, and getItemCount may open and close a temporary
     * one.
     */
    private RealmListProvider<Event, JobOfferQuery, JobOfferQuery.Builder> dataSource;
    private String[] categoryIds;
    private boolean favoritesOnly;
    private Consumer<RealmQuery<?>>[] queryConsumers;
    private String[] organizationIds;

    @Inject
    JobOfferListPage(AppComponent appComponent, SponsorBannerManager bannerManager) {
        super(appComponent, bannerManager);

        // Read once from the cached settings at construction, so later changes to that setting do
        // not affect this page.
        showToolbar = !AppGlobals.getCache().getSettings().isToolbarHidden();
    }

    private static String sectionKey(Event item) throws Exception {
        // The section key is the first character of location in upper case, so "berlin" gives "B".
        // An empty location makes charAt throw, and the declared Exception lets that propagate.
        return String.valueOf(item.location.charAt(0)).toUpperCase();
    }

    private void applyQueryConsumers(RealmQuery<?> query) {
        // With no consumers set, no extra conditions are added.
        if (queryConsumers == null) {
            return;
        }

        // each consumer adds its conditions as one group
        for (Consumer<RealmQuery<?>> performer : queryConsumers) {
            // Each consumer's conditions are wrapped in their own parentheses, so an "or" inside
            // one cannot combine with the filters added before it.
            query.beginGroup();
            performer.accept(query);
            query.endGroup();
        }
    }

    @Override
    public int getLayoutResForClass(Class<? extends Event> JobOffer) {
        // Every Event class gets the same layout from the cell manager; the class argument is not
        // used.
        return cellManager.getLayoutId();
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        // Computed only on the first call. Filter changes made after that keep the key from the
        // first call.
        if (sandwichPath == null) {
            sandwichPath = buildListKey() + "_SponsorSandwichBanner";
        }

        return super.getSandwichBannerPlace();
    }

    @Override
    public void populateState(ItemCounter result) {
        // Section headers are built from each item's sectionKey.
        dataSource.fillListInfo(result, jobOffer -> sectionKey(jobOffer));
    }

    @Nullable
    @Override
    public PaddingHolder getCellFactory(@NonNull Class<? extends Event> jobOffer) {
        return cellManager.getStyle();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.JOB_OFFER.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // The favorites view reports its own screen name; every other filter combination shares
        // the job offer list name.
        if (favoritesOnly) {
            return AnalyticsTracker.ScreenName.FAVORITE_JOB_OFFER_LIST.toString();
        } else {
            return AnalyticsTracker.ScreenName.JOB_OFFER_LIST.toString();
        }
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public void bindCell(View itemView, Event item) {
        cellManager.bind(itemView, item);
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is offered only outside the favorites view and only when there is no search
        // text.
        return !favoritesOnly && StringUtils.isEmpty(searchQuery);
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void close() {
        // Releases the data source created in init; the field still refers to the closed instance
        // afterwards.
        dataSource.close();
    }

    @Override
    public String getDisplayTitle() {
        // Only the favorites view adds a count. A title "Jobs" with 3 items gives "Jobs (3)", and
        // zero items shows the bare title.
        if (!favoritesOnly) {
            return super.getDisplayTitle();

        }

        // May open and close a temporary data source if the page has not been initialised.
        int count = getItemCount();
        if (count > 0) {
            return super.getDisplayTitle() + " (" + count + ")";

        }

        return super.getDisplayTitle();
    }

    @Override
    public int getItemIdRes(RecyclerOptions listOptions, Event item) {
        return cellManager.addActions(listOptions, item);
    }

    @Override
    public void onItemClick(View view, Event item) {
        // The tracking name joins the section and page id with an underscore, and the tracking id
        // joins the item title and id the same way.
        String trackingName = getTrackingSection() + "_" + getTrackingPageId();
        String trackingId = item.getTitle() + "_" + item.getId();
        String trackingType = getTrackingPageId();
        AnalyticsTracker.getInstance().logSelectContent(trackingName, trackingId, trackingType,
                Collections.singletonList(item.getExhibitor()));

        // Tracking is logged before the cell manager handles the click.
        cellManager.onItemClick(view, item);
    }

    @Override
    public void setItemListener(int itemId, Event item, ItemCallback callback) {
        cellManager.performAction(itemId, item, callback);
    }

    void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    @Override
    public void init() {
        // Must run before fetchData, bindCell, populateState or close, because these use
        // dataSource and cellManager without null checks.
        dataSource = new RealmListProvider<>(this, Event.class, JobOfferQuery.builder());
        // The cell manager takes the data source's list component, so it has to be created second.
        cellManager = new ItemCellManager(actionHandler, dataSource.getListComponent());
    }

    void setQueryConsumers(Consumer<RealmQuery<?>>[] filters) {
        this.queryConsumers = filters;
    }

    void setOrganizationIds(String[] organizationIds) {
        this.organizationIds = organizationIds;
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public int getItemCount() {
        // Records whether this call created the data source, so that only a temporary source is
        // torn down.
        boolean openedFlag = false;
        if (dataSource == null) {
            init();
            openedFlag = true;
        }

        // Counts with the same search fields and query filter that fetchData uses.
        int count = dataSource.countQueryResults(null, requiredFields(), createQueryFilter());

        if (openedFlag) {
            // Closing and clearing the temporary source returns the page to the uninitialised
            // state it had before the call.
            close();
            dataSource = null;
            cellManager = null;
        }

        return count;
    }

    @Override
    protected void fetchData(DataCallback<Event> itemConsumer, @Nullable String query) {
        // Results are always sorted by the order field in ascending order.
        NameFieldPair nameField = new NameFieldPair(new String[]{"order"},
                new Sort[]{Sort.ASCENDING});

        ListQueryConfig<Event> queryParams = new ListQueryConfig<>();
        queryParams.searchText = query;
        queryParams.searchFields = requiredFields();
        queryParams.queryFunction = createQueryFilter();
        queryParams.sort = nameField;
        dataSource.fetchResults(itemConsumer, queryParams);
    }

    private Function<RealmQuery<Event>, RealmQuery<Event>> createQueryFilter() {
        // A method reference, so buildQuery reads the filter fields as they are when the query
        // runs, not when this function is created.
        return this::buildQuery;
    }

    /**
     * Fields that text search matches against. The two base fields are always included; the others
     * depend on cached settings read on every call.
     */
    public static Set<String> requiredFields() {
        Set<String> requiredFields = new HashSet<>();
        requiredFields.add("lowerCaseSearchString");
        requiredFields.add("title");

        // Employment and location both depend on the same search setting.
        if (AppGlobals.getCache().getSettings().isGalsaNexSearchEnabled()) {
            requiredFields.add("employment");
        }
        if (AppGlobals.getCache().getSettings().isGalsaNexSearchEnabled()) {
            requiredFields.add("location");
        }
        if (AppGlobals.getCache().getSettings().isCategorySearchEnabled()) {
            // A path through categoryBindings to the category name, so text search can also match
            // category names.
            requiredFields.add(ListUtils.joinPath("categoryBindings", "category", "name"));
        }

        return requiredFields;
    }

    private RealmQuery buildQuery(RealmQuery<Event> query) throws Exception {
        // Show-period filtering is applied first on every query.
        RealmExtensionsKt.filterByShowPeriod(query);

        // add filter: favorites
        if (favoritesOnly) {
            // Favorite ids come from the secondary Realm, not the primary one.
            String[] favoriteIds = CategoryUtils.getFavoriteIds(dataSource.getSecondaryRealm(), EntityKind.JOB_OFFER);
            if (favoriteIds.length > 0) {
                query.in("realmId", favoriteIds);
            } else {
                return null; // no favorites, no result
            }
        }

        // add filter: by categories
        if ((categoryIds != null) && (categoryIds.length > 0)) {
            // Matches offers bound to any of the given category ids.
            query.in(CategoryUtils.fieldPath("categoryBindings", "category",
                    "categoryId"), categoryIds);
        }

        // add filter: by exhibitor
        if ((organizationIds != null) && (organizationIds.length > 0)) {
            // match the related exhibitor by its realmId
            query.in(CategoryUtils.fieldPath("exhibitor", "realmId"), organizationIds);
        }

        // Extra consumers run last, each in its own group after the built-in filters.
        applyQueryConsumers(query);
        return query;
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null) {
            splashPath = buildListKey() + "_SponsorSplashscreen";
        }

        return super.getSplashBannerPlace();
    }

    private String buildListKey() {
        // In the favorites view the other filters are left out of the key.
        if (favoritesOnly) {
            return "favorite/joboffer/list";
        }

        StringBuilder keyBuilder = new StringBuilder("joboffer_list");

        if ((categoryIds != null) && (categoryIds.length > 0)) {
            // A single category adds its name, looked up in the primary Realm, so init must have
            // run. Several categories add their raw ids: {"a","b"} gives
            // "joboffer_list_category_a_category_b".
            if (categoryIds.length == 1) {
                String categoryName = CategoryUtils.getCategoryName(dataSource.getPrimaryRealm(),
                        categoryIds[0], EntityType.EXHIBITOR);
                keyBuilder.append("_category_").append(categoryName);
            } else {
                for (String id : categoryIds) {
                    keyBuilder.append("_category_").append(id);
                }
            }
        }

        if ((organizationIds != null) && (organizationIds.length > 0)) {
            // Organization ids are appended in stored order; "o1" adds "_organization_o1".
            for (String organizationId : organizationIds) {
                keyBuilder.append("_organization_").append(organizationId);
            }
        }

        return keyBuilder.toString();
    }

    @Override
    protected RealmListProvider<Event, JobOfferQuery, JobOfferQuery.Builder> getDataSource() {
        return dataSource;
    }

    @Override
    public int getIconRes() {
        // The favorites view uses a dedicated icon; other views take the superclass icon.
        if (favoritesOnly) {
            return DrawableIds.favorites_icon;
        }

        return super.getIconRes();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        if (sponsorPath == null) {
            sponsorPath = buildListKey() + "_SponsorTabBar";
        }

        return super.getSponsorBannerPlace();
    }

    @Override
    public String getTitle() {
        // The favorites view replaces the superclass title with a resource string.
        if (favoritesOnly) {
            return AppUtils.getResourceString(ResourceIds.favorite_job_offers_title);
        }
        return super.getTitle();
    }
}
