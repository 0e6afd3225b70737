/*
 * List page that shows trademarks from a Realm-backed RealmListProvider, filtered by category,
 * organization, product and hall ids, or by favorites. The builder sets the filters through the
 * package-private setters. init must then create dataSource and cellManager, because most
 * overrides dereference them. fetchData and calculateBubbleCount both filter through applyFilters
 * and search the fields from requiredFields. buildListKey turns the filters into a key that
 * prefixes the sponsor, sandwich and splash banner paths, each computed once and cached in the
 * inherited path fields.
 */
package app.trademarks.request;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import util.CategoryUtils;
import model.EntityKind;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellBinder;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.reactivex.functions.Function;

import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.RealmResults;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import app.layout.PaddingHolder;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import trademark.Trademark;
import trademark.TrademarkQuery;

import banner.BannerPlace;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

import app.entitytype.EntityType;

public class TrademarkListPage extends ListPageItem<Trademark> {
    private String[] categories;
    private String[] organizations;
    private String[] products;
    private String[] halls;
    private boolean favoritesOnly;
    /**
     * Created in init; calculateBubbleCount may also create and discard it temporarily while it is
     * null.
     */
    private RealmListProvider<Trademark, TrademarkQuery, TrademarkQuery.Builder> dataSource;
    /**
     * Created in init from the data source's list component; layout, styling, binding, actions and
     * clicks all delegate to it.
     */
    private ExhibitorCellBinder cellManager;

    @Inject
    TrademarkListPage(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
        // The toolbar shows unless cached settings hide it, read once at construction.
        showToolbar = !AppGlobals.getCache().getSettings().isToolbarHidden();
    }

    /**
     * Favorites lists share one fixed key whatever their other filters. Otherwise the key starts
     * with trademark_list and appends categories, products and organizations in order; halls never
     * enter the key. Example: categories {a, b} and product p give
     * trademark_list_category_a_category_b_product_p.
     */
    private String buildListKey() {
        if (favoritesOnly) return "favorite/trademark/list";

        StringBuilder key = new StringBuilder();
        key.append("trademark_list");

        if (categories != null && categories.length > 0) {
            // A single category is resolved through CategoryUtils against the primary realm, so
            // dataSource must already exist here; several categories are appended as raw ids.
            if (categories.length == 1) {
                String id = CategoryUtils.resolveCategoryId(dataSource.getPrimaryRealm(), categories[0], EntityType.EXHIBITOR);
                key.append("_category_").append(id);
            } else {
                for (String category : categories) {
                    key.append("_category_").append(category);
                }
            }
        }

        if (products != null && products.length > 0) {
            for (String product : products) {
                key.append("_product_").append(product);
            }
        }

        if (organizations != null && organizations.length > 0) {
            for (String organization : organizations) {
                key.append("_organization_").append(organization);
            }
        }
        return key.toString();
    }

    /**
     * Wraps applyFilters as an RxJava Function so the data source can apply the current filters to
     * its query.
     */
    private Function<RealmQuery<Trademark>, RealmQuery<Trademark>> buildQueryFilter() {
        return query -> applyFilters(query);
    }

    @Override
    public int getLayoutResForClass(Class<? extends Trademark> clazz) {
        return cellManager.getLayoutId();
    }

    void setHalls(String[] halls) {
        this.halls = halls;
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // Cached on first use, so filters changed afterwards do not change this path.
        if (sponsorPath == null) {
            sponsorPath = buildListKey() + "_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    void setProducts(String[] products) {
        this.products = products;
    }

    @Override
    public void populateState(ItemCounter state) {
        // Section letters for the item counter come from firstLetter.
        dataSource.fillListInfo(state, TrademarkListPage::firstLetter);
    }

    @Override
    @Nullable
    public PaddingHolder getCellFactory(@NonNull Class<? extends Trademark> clazz) {
        return cellManager.getStyle();
    }

    /**
     * Name, search string and tag ids are always included. Each enabled search setting adds its
     * fields, read from cached settings on every call, so a settings change affects the next query
     * or count.
     */
    public static Set<String> requiredFields() {
        Set<String> set = new HashSet<>();
        set.add("lowerCaseSearchString");
        set.add("name");
        // Dot-joined path into the related tags, as Realm queries expect for link fields.
        set.add(ListUtils.joinPath("tags", "realmId"));

        if (AppGlobals.getCache().getSettings().isDescriptionSearchEnabled()) {
            set.add("description");
            set.add("descriptionTitle");
        }

        if (AppGlobals.getCache().getSettings().isCategorySearchEnabled()) {
            set.add(ListUtils.joinPath("categoryBindings", "category", "name"));
        }

        if (AppGlobals.getCache().getSettings().isExhibitorSearchEnabled()) {
            set.add(ListUtils.joinPath("exhibitors", "name"));
        }

        if (AppGlobals.getCache().getSettings().isProductSearchEnabled()) {
            set.add(ListUtils.joinPath("products", "name"));
        }
        return set;
    }

    /**
     * Requires a non-empty name; only the first character is upper-cased, so for example "adidas"
     * gives "A".
     */
    private static String firstLetter(Trademark trademark) throws Exception {
        return String.valueOf(trademark.getName().charAt(0)).toUpperCase();
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.TRADEMARK.toString();
    }

    /**
     * Each non-empty filter adds an in() condition. Realm chains these with AND, so an item must
     * match every active filter but only one id within each filter. Empty or null arrays add
     * nothing.
     */
    private RealmQuery applyFilters(RealmQuery query) throws Exception {
        if (favoritesOnly) {
            // Favorite ids come from the secondary realm, not the one being queried.
            String[] realmIds = CategoryUtils.getFavoriteIds(dataSource.getSecondaryRealm(), EntityKind.TRADEMARK);
            // With no stored favorites, null is returned instead of a query and no other filter is
            // applied.
            if (realmIds.length <= 0) return null;
            query.in("realmId", realmIds);
        }
        if (categories != null && categories.length > 0) {
            query.in(ListUtils.joinPath("categoryBindings", "category", "categoryId"), categories);
        }
        if (organizations != null && organizations.length > 0) {
            query.in(ListUtils.joinPath("exhibitors", "realmId"), organizations);
        }
        if (products != null && products.length > 0) {
            query.in(ListUtils.joinPath("products", "realmId"), products);
        }
        if (halls != null && halls.length > 0) {
            // Halls match through each linked exhibitor's stand bindings, so a trademark qualifies
            // if any of its exhibitors has a stand in a listed hall.
            query.in(ListUtils.joinPath("exhibitors", "standBindings", "stand", "hall", "realmId"), halls);
        }
        return query;
    }

    @Override
    public void bindCell(View view, Trademark item) {
        cellManager.bind(view, item);
    }

    @Override
    public void close() {
        dataSource.close();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        // Favorites and plain lists report different screen names, while the page id stays
        // TRADEMARK either way.
        if (favoritesOnly) {
            return AnalyticsTracker.ScreenName.FAVORITE_TRADEMARK_LIST.toString();
        } else {
            return AnalyticsTracker.ScreenName.TRADEMARK_LIST.toString();
        }
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is offered only for non-favorites lists with no active search text.
        return !favoritesOnly && StringUtils.isEmpty(searchQuery);
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public String getDisplayTitle() {
        // Only favorites lists append a count, for example "Title (3)" when three favorites match.
        // Each call runs a count query, which may init and close a temporary data source.
        if (!favoritesOnly) return super.getDisplayTitle();
        long count = calculateBubbleCount();
        if (count > 0) {
            return super.getDisplayTitle() + " (" + count + ")";
        } else {
            return super.getDisplayTitle();
        }
    }

    @Override
    public int getItemIdRes(RecyclerOptions holder, Trademark item) {
        return cellManager.addActions(holder, item);
    }

    @Override
    public void onItemClick(View view, Trademark item) {
        // Keys join section and page id, and type name and id, with underscores; the item's
        // exhibitors go along as related content.
        String listKey = getTrackingSection() + "_" + getTrackingPageId();
        String detailKey = item.getTypeName() + "_" + item.getId();
        String type = getTrackingPageId();
        RealmResults history = item.getExhibitors();
        AnalyticsTracker.getInstance().logSelectContent(listKey, detailKey, type, history);
        cellManager.onItemClick(view, item);
    }

    @Override
    public void setItemListener(int itemId, Trademark item, ItemCallback itemCallbacks) {
        cellManager.performAction(itemId, item, itemCallbacks);
    }

    void setCategories(String[] categories) {
        this.categories = categories;
    }

    void setOrganizations(String[] organizations) {
        this.organizations = organizations;
    }

    @Override
    public void init() {
        // Order matters: cellManager is built from the data source's list component, so dataSource
        // must exist first.
        dataSource = new RealmListProvider<>(this, Trademark.class, TrademarkQuery.builder());
        cellManager = new ExhibitorCellBinder(actionHandler, dataSource.getListComponent());
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public int calculateBubbleCount() {
        // initializes the data source temporarily when the page is not active
        boolean manageDataSource = (dataSource == null);
        if (manageDataSource) init();

        // A null search text counts every item that passes the filters, using the same search
        // fields and filter as fetchData.
        int count = dataSource.countQueryResults(null, requiredFields(), buildQueryFilter());
        if (manageDataSource) {
            // Closing and nulling restore the inactive state, so a later init creates a fresh
            // source.
            close();
            dataSource = null;
        }
        return count;
    }

    @Override
    protected void fetchData(ListPageItem.DataCallback<Trademark> callback, @Nullable String searchQuery) {
        // Results are always sorted ascending by orderKey; searchQuery may be null.
        NameFieldPair column = new NameFieldPair(new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});
        ListQueryConfig listConfig = new ListQueryConfig<>();
        listConfig.searchText = searchQuery;
        listConfig.searchFields = requiredFields();
        listConfig.queryFunction = buildQueryFilter();
        listConfig.sort = column;
        dataSource.fetchResults(callback, listConfig);
    }

    @Override
    public int getIconRes() {
        if (favoritesOnly) {
            return DrawableIds.favoritesIcon;
        } else {
            return super.getIconRes();
        }
    }

    @Override
    public String getEmptyTitle() {
        if (favoritesOnly) {
            return AppUtils.getResourceString(ResourceIds.favoriteTrademarks);
        } else {
            return super.getEmptyTitle();
        }
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (sandwichPath == null) {
            sandwichPath = buildListKey() + "_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    protected RealmListProvider<Trademark, TrademarkQuery, TrademarkQuery.Builder> getDataSource() {
        return dataSource;
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null) {
            splashPath = buildListKey() + "_SponsorSplashscreen";
        }
        return super.getSplashBannerPlace();
    }
}
