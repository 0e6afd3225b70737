/*
 * Shows a list of products read through a Realm-backed list provider, narrowed by the category,
 * trademark, exhibitor and stand ids and the favorites flag set before use. init() creates the
 * provider and a cell manager that lays out, binds and handles clicks on each cell, and most list
 * methods rely on both. getItemCount() is the exception: it runs init() itself when no provider
 * exists, then closes and drops that provider. fetchData() and getItemCount() share applyQuery()
 * and requiredFields(), so the count and the loaded list use the same conditions, but the count
 * has no search text. The favorites flag also switches the title, icon, tracking section and
 * banner keys.
 */
package app.productlist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.extensions.RealmExtensionsKt;
import app.layout.PaddingHolder;
import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.product.Product;
import app.product.ProductRepository;
import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import listing.ListQueryConfig;
import listing.RealmListProvider;

import de.elmenex.messeapp.core.list.cellmanager.ProductCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.RealmResults;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import util.CategoryUtils;
import model.EntityKind;
import app.entitytype.EntityType;

import banner.BannerPlace;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

import actions.AppComponent;

import io.reactivex.functions.Function;

/**
 * ListPage for a list of products
 */
public class ProductListPage extends ListPageItem<Product> {
    /**
     * Id filters copied from the builder. A null or empty array adds no condition for that
     * relation in applyQuery().
     */
    private String[] categoryIds;
    private String[] trademarkIds;
    private String[] exhibitorIds;
    private String[] standIds;
    /**
     * When true, the query keeps only products whose realmId is among the favorite product ids. It
     * also switches the title, icon, tracking section and banner key.
     */
    private boolean favoritesOnly;
    /**
     * Extra conditions added after the id filters, each in its own group. See applyFilters().
     */
    private Consumer<RealmQuery<?>>[] queryFilters;

    /**
     * Created in init(). It supplies the cell layout, style, binding, per-item actions and click
     * handling.
     */
    private ProductCellManager adapter;

    public void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setTrademarkIds(String[] trademarkIds) {
        this.trademarkIds = trademarkIds;
    }

    public void setExhibitorIds(String[] exhibitorIds) {
        this.exhibitorIds = exhibitorIds;
    }

    public void setStandIds(String[] standIds) {
        this.standIds = standIds;
    }

    public void setQueryFilters(Consumer<RealmQuery<?>>[] queryFilters) {
        this.queryFilters = queryFilters;
    }

    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    /**
     * Null until init(). getItemCount() may create and discard a temporary instance.
     */
    private RealmListProvider<Product, ProductRepository, ProductRepository.ProductRepositoryBuilder> loader;

    @Override
    protected RealmListProvider<Product, ProductRepository, ProductRepository.ProductRepositoryBuilder> getDataSource() {
        return loader;
    }

    @Inject
    ProductListPage(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
        // Read once at construction: the toolbar shows unless the cached app config marks it
        // hidden.
        showToolbar = !AppGlobals.getCache().getConfig().isToolbarHidden();
    }

    @Override
    public void init() {
        this.loader = new RealmListProvider<Product, ProductRepository, ProductRepository.ProductRepositoryBuilder>(this, Product.class,
                ProductRepository.builder());
        // The cell manager takes the provider's list component, so the provider must be created
        // first.
        this.adapter = new ProductCellManager(actionHandler, loader.getListComponent());
    }

    @Override
    public void fetchData(@Nullable final DataCallback<Product> loadingCompleteCallback, @Nullable String filterText) {
        // The sort is fixed, ascending by orderKey. The filter text is matched against the fields
        // from requiredFields().
        final NameFieldPair sort = new NameFieldPair(
                new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});

        ListQueryConfig<Product> config = new ListQueryConfig<>();
        config.searchText = filterText;
        config.searchFields = requiredFields();
        config.queryFunction = createQueryFunction();
        config.sort = sort;
        loader.fetchResults(loadingCompleteCallback, config);
    }


    @Override
    public int getItemCount() {
        // The loader is created temporarily when the count is requested before init()
        boolean inAdvance = loader == null;
        if (inAdvance) {
            init();
        }
        // Passes null as the search text, so the count reflects only the period, favorites, id and
        // custom conditions.
        int count = loader.countQueryResults(null, requiredFields(), createQueryFunction());
        // Only a provider created just above is closed and set back to null. A provider from an
        // earlier init() stays open.
        if (inAdvance) {
            close();
            loader = null;
        }
        return count;
    }

    private Function<RealmQuery<Product>, RealmQuery<Product>> createQueryFunction() {
        return this::applyQuery;
    }

    /**
     * Adds conditions in this order: the show-period filter, the favorites id match, an "in" match
     * for each non-empty id array on a joined path, then the custom filters. Realm combines
     * chained conditions with AND, so a product must pass every applied one. Returns null instead
     * of a query when favorites are requested but no favorite product ids exist.
     */
    private RealmQuery applyQuery(RealmQuery query) throws Exception {
        RealmExtensionsKt.filterProductsByShowPeriod(query);
        if (favoritesOnly) {
            // Favorite product ids are read from the provider's secondary realm. If there are
            // none, the method ends with null.
            String[] productRealmIds = CategoryUtils.getEntityIds(loader.getSecondaryRealm(), EntityKind.PRODUCT);
            if (productRealmIds.length > 0) {
                query.in("realmId", productRealmIds);
            } else {
                return null;
            }
        }
        // Example: categoryIds {"a","b"} adds an in-match on the path joined from
        // categoryBindings, category and categoryId. A product bound to either category passes.
        if (categoryIds != null && categoryIds.length > 0) {
            query.in(ListUtils.joinPath("categoryBindings", "category",
                    "categoryId"), categoryIds);
        }
        if (exhibitorIds != null && exhibitorIds.length > 0) {
            query.in(ListUtils.joinPath("exhibitors",
                    "realmId"), exhibitorIds);
        }
        if (trademarkIds != null && trademarkIds.length > 0) {
            query.in(ListUtils.joinPath("trademarks",
                    "realmId"), trademarkIds);
        }
        // Stand ids are compared with the realmId of the hall, reached through the exhibitors,
        // standBindings and stand path, not with the stand itself.
        if (standIds != null && standIds.length > 0) {
            query.in(ListUtils.joinPath("exhibitors", "standBindings", "stand", "hall", "realmId"), standIds);
        }
        applyFilters(query);
        return query;
    }

    @Override
    public String getTitle() {
        if (favoritesOnly) {
            return AppUtils.getResourceString(ResourceIds.favoriteProductsTitle);
        } else {
            return super.getTitle();
        }
    }

    /**
     * Builds a new set on each call. The name, lowerCaseSearchString and tag realmId fields are
     * always included. Description, category name, exhibitor name and trademark name fields are
     * added only when their search option is on in the cached config. Being a HashSet, it has no
     * fixed order.
     */
    public static Set<String> requiredFields() {
        Set<String> requiredFields = new HashSet<>();
        requiredFields.add("lowerCaseSearchString");
        requiredFields.add("name");
        requiredFields.add(ListUtils.joinPath("tags", "realmId"));
        if (AppGlobals.getCache().getConfig().isDescriptionSearchEnabled()) {
            requiredFields.add("description");
            requiredFields.add("descriptionTitle");
        }
        if (AppGlobals.getCache().getConfig().isCategorySearchEnabled()) {
            requiredFields.add(ListUtils.joinPath("categoryBindings", "category",
                    "name"));
        }
        if (AppGlobals.getCache().getConfig().isExhibitorSearchEnabled()) {
            requiredFields.add(ListUtils.joinPath("exhibitors", "name"));
        }
        if (AppGlobals.getCache().getConfig().isTrademarkSearchEnabled()) {
            requiredFields.add(ListUtils.joinPath("trademarks", "name"));
        }
        return requiredFields;
    }

    @Override
    public void populateState(@NonNull ItemCounter itemCounter) {
        // Section labels come from the first character of each product name, upper-cased.
        loader.fillListInfo(itemCounter, p -> firstLetter(p));
    }

    /**
     * Example: "widget" gives "W". An empty name makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    private static String firstLetter(Product product) throws Exception {
        return String.valueOf(product.getName().charAt(0)).toUpperCase();
    }

    /**
     * Builds the prefix of the banner place paths. Favorites use a fixed key. Otherwise
     * "product_list" gains category parts, one "_trademark_" part per trademark id and one
     * "_organization_" part per exhibitor id. Example: trademarks {"t1"} and exhibitors
     * {"e1","e2"} give product_list_trademark_t1_organization_e1_organization_e2. Stand ids and
     * custom filters do not change the key.
     */
    private String buildListKey() {
        if (favoritesOnly) {
            return "favorite/product/list";
        } else {
            StringBuilder sponsorPathBuilder = new StringBuilder("product_list");
            if (categoryIds != null && categoryIds.length > 0) {
                // A single category contributes the key resolved from the primary realm, looked up
                // with EntityType.EXHIBITOR. Several categories contribute their raw ids in array
                // order, which the builder sorts.
                if (categoryIds.length == 1) {
                    String categoryKey = CategoryUtils.resolveCategoryKey(loader.getPrimaryRealm(), categoryIds[0], EntityType.EXHIBITOR);
                    sponsorPathBuilder.append("_category_").append(categoryKey);
                } else {
                    for (String categoryId : categoryIds) {
                        sponsorPathBuilder.append("_category_").append(categoryId);
                    }
                }
            }
            if (trademarkIds != null && trademarkIds.length > 0) {
                for (String trademarkId : trademarkIds) {
                    sponsorPathBuilder.append("_trademark_").append(trademarkId);
                }
            }
            if (exhibitorIds != null && exhibitorIds.length > 0) {
                for (String exhibitorId : exhibitorIds) {
                    sponsorPathBuilder.append("_organization_").append(exhibitorId);
                }
            }
            return sponsorPathBuilder.toString();
        }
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
    public int getLayoutResForClass(@NonNull Class<? extends Product> fromClass) {
        return adapter.getLayoutId();
    }

    @Override
    public int getItemIdRes(RecyclerOptions recyclerOptions, @NonNull Product resultRealmObject) {
        return adapter.addActions(recyclerOptions, resultRealmObject);
    }

    @Override
    @Nullable
    public PaddingHolder getCellFactory(@NonNull Class<? extends Product> aClass) {
        return adapter.getStyle();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // Each banner path is derived on first request and then kept. Later filter changes on this
        // page do not alter it.
        if (sponsorPath == null) {
            sponsorPath = buildListKey() + "_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (sandwichPath == null) {
            sandwichPath = buildListKey() + "_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null) {
            splashPath = buildListKey() + "_SponsorSplashscreen";
        }
        return super.getSplashBannerPlace();
    }

    @Override
    public void onItemClick(View view, @NonNull final Product resultRealmObject) {
        // Logs the selection before the cell manager handles the click. The screen is
        // section_pageId, the content is location_id, and the product's sessions go along with it.
        String screen = getTrackingSection() + "_" + getTrackingPageId();
        String content = resultRealmObject.getLocation() + "_" + resultRealmObject.getId();
        String contentType = getTrackingPageId();
        RealmResults sessions = resultRealmObject.getSessions();
        AnalyticsTracker.getInstance().logSelectContent(screen, content, contentType, sessions);

        adapter.onItemClick(view, resultRealmObject);
    }

    @Override
    public void bindCell(View holder, @NonNull Product resultRealmObject) {
        adapter.bind(holder, resultRealmObject);
    }

    @Override
    public void setItemListener(int position, @NonNull Product resultRealmObject, ItemCallback itemCallback) {
        adapter.performAction(position, resultRealmObject, itemCallback);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.PRODUCT.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        if (favoritesOnly) {
            return AnalyticsTracker.ScreenName.FAVORITE_PRODUCT_LIST.toString();
        } else {
            return AnalyticsTracker.ScreenName.PRODUCT_LIST.toString();
        }
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is offered only on non-favorite lists with a non-blank search query.
        return !favoritesOnly && StringUtils.isNotBlank(searchQuery);
    }

    @Override
    public void close() {
        // Needs a provider from init(). The loader is null before init() and after getItemCount()
        // has discarded a temporary one.
        loader.close();
    }

    @Override
    public String getDisplayTitle() {
        if (favoritesOnly) {
            // In favorites mode a title T with 3 items becomes "T (3)", and the count is left off
            // at zero. This call may open and close a temporary provider.
            long count = getItemCount();
            if (count > 0) {
                return super.getDisplayTitle() + " (" + count + ")";
            }
        }
        return super.getDisplayTitle();
    }

    /**
     * Every consumer gets the same query, in array order, each one wrapped by beginGroup() and endGroup(). A null
     * array leaves the query unchanged.
     */
    private void applyFilters(RealmQuery<?> query) {
        if (queryFilters == null) {
            return;
        }
        for (Consumer<RealmQuery<?>> consumer : queryFilters) {
            query.beginGroup();
            consumer.accept(query);
            query.endGroup();
        }
    }
}
