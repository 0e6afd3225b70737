/*
 * Shows news items loaded from Realm through a RealmListProvider, filtered by favorites, sources,
 * categories, organizations and news types, then sorted and split into sections according to the
 * group mode. The builder's setters fill the filter fields first. init then creates the data
 * source and the cell manager that most other methods depend on. fetchData builds a query config
 * whose query function runs applyFilters. Results go through onItemsLoaded, which may put the
 * empty-text header in front and caches the news items that the data source reads back through
 * getItems. buildListKey derives a filter-specific key that names the sponsor banner places, and
 * an EventBus subscriber stops the refresh spinner once an update finishes.
 */
package news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.DateFormatter;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.layout.Padding;
import app.layout.PaddingHolder;
import app.listengine.state.DataSource;
import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.listutil.RefreshCallback;
import app.listutil.SortOrder;
import app.model.values.TextValue;
import app.news.NewsItem;
import app.news.NewsItemRepository;
import app.news.NewsType;
import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import util.CategoryUtils;
import model.EntityKind;

import app.entitytype.EntityType;

import banner.BannerPlace;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

import io.reactivex.functions.Function;

import events.UpdateFinishedEvent;

public class NewsListPage extends ListPageItem<Object> implements RefreshCallback {

    /**
     * The NewsItem rows of the last load, with the header string left out. The data source reads
     * them through itemsSupplier, and the list is null until the first load.
     */
    private List<NewsItem> items;
    /**
     * True when every filtered source is one of the configured highlighted sources. Sections are
     * then turned off, and cells are bound with this flag.
     */
    private boolean sourcesFiltered = false;
    private boolean paginated = true;
    private List<NewsType> typeFilters;
    private SortOrder groupMode;
    private String emptyText;
    private String[] sourceIds;
    private String[] categoryIds;
    private String[] organizationIds;
    private boolean favoritesOnly;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsItemCellManager cellManager;

    @Inject
    NewsListPage(AppComponent component, SponsorBannerManager sponsorBannerManager) {
        super(component, sponsorBannerManager);
        // The toolbar is shown only when the compact news layout is off and the config enables the
        // news toolbar.
        this.showToolbar = !AppGlobals.getCache().getConfig().isCompactNewsLayout() && AppGlobals.getCache().getConfig().isNewsToolbarEnabled();
        preserveState = false;
    }

    private String buildListKey() {
        // All favorite lists share this one fixed key, whatever the other filters are.
        if (favoritesOnly) {
            return "favorite/news/list";
        }
        // Filters are appended in the order sources, categories, organizations. For example
        // sourceIds {"s1"} and organizationIds {"o1"} give "news_list_source_s1_organization_o1".
        StringBuilder key = new StringBuilder("news_list");

        if (sourceIds != null && sourceIds.length > 0) {
            for (String source : sourceIds) {
                key.append("_source_").append(source);
            }
        }
        if (categoryIds != null && categoryIds.length > 0) {
            if (categoryIds.length == 1) { // single category filter
                // A single category goes into the key as the name resolved from the primary realm,
                // as an exhibitor category, not as its raw id. Several categories are appended by
                // id in their stored order.
                String categoryId = CategoryUtils.resolveCategoryName(dataSource.getPrimaryRealm(), categoryIds[0], EntityType.EXHIBITOR);
                key.append("_category_").append(categoryId);
            } else {
                for (String category : categoryIds) {
                    key.append("_category_").append(category);
                }
            }
        }
        if (organizationIds != null && organizationIds.length > 0) {
            for (String organization : organizationIds) {
                key.append("_organization_").append(organization);
            }
        }
        return key.toString();
    }

    private RealmListProvider<NewsItem, NewsItemRepository, NewsItemRepository.NewsItemRepositoryBuilder> dataSource;
    private NewsItemCellManager.CellLayout cellStyle;

    /**
     * Wraps applyFilters so the data source can narrow its query. The filter fields are read when
     * the function runs, not when it is created.
     */
    private Function<RealmQuery<NewsItem>, RealmQuery<NewsItem>> queryBuilder() {
        return query -> applyFilters(query);
    }

    /**
     * A new set on each call. Tags are searched through their realmId using a joined field path.
     */
    public static Set<String> searchableFields() {
        Set<String> fields = new HashSet<>();
        fields.add("lowerCaseSearchString");
        fields.add("title");
        fields.add("subtitle");
        fields.add(ListUtils.joinPath("tags", "realmId"));
        return fields;
    }

    private boolean isAutoRefresh() {
        return false;
    }

    /**
     * Gives the section header for an item. Non-news objects, and group modes that have no case
     * here, get an empty string.
     */
    private String sectionTitle(Object object) throws Exception {
        if (object instanceof NewsItem) {
            NewsItem newsItem = (NewsItem) object;

            switch (groupMode) {
                case CHRONOLOGICAL_GROUP_BY_DAY:
                    return DateFormatter.formatDate(newsItem.getPublicationDate(), DateFormatter.getDateFormat(true, false), true);
                case CHRONOLOGICAL_GROUP_BY_MONTH:
                    return DateFormatter.formatMonth(newsItem.getPublicationDate());
                case LEXICOGRAPHICAL_GROUP_BY_INITIAL:
                    // Upper-cases the first character of the title, so "apple" and "Apple" both
                    // land in section "A".
                    return String.valueOf(newsItem.getTitle().charAt(0)).toUpperCase();
            }
        }
        return "";
    }

    /**
     * Each non-empty filter adds an in-condition. Realm joins chained conditions with AND, so an
     * item must match every active filter kind and any one value within each kind.
     */
    private RealmQuery applyFilters(RealmQuery realmQuery) throws Exception {
        if (favoritesOnly) {
            String[] favoriteIds = CategoryUtils.getFavoriteIds(dataSource.getSecondaryRealm(), EntityKind.NEWS_ITEM);
            // With favorites only and no stored favorites, null is returned instead of a query.
            if (favoriteIds.length <= 0) {
                return null;
            }
            realmQuery = realmQuery.in("realmId", favoriteIds);
        }
        if (sourceIds != null && sourceIds.length > 0) {
            realmQuery = realmQuery.in(ListUtils.joinPath("newsSource", "realmId"), sourceIds);
        }
        if (categoryIds != null && categoryIds.length > 0) {
            realmQuery = realmQuery.in(ListUtils.joinPath("categoryBindings", "category", "categoryId"), categoryIds);
        }
        if (organizationIds != null && organizationIds.length > 0) {
            realmQuery = realmQuery.in(ListUtils.joinPath("exhibitor", "realmId"), organizationIds);
        }
        if (typeFilters != null && !typeFilters.isEmpty()) {
            // Enum constants are matched by their name against the stored typeName field.
            realmQuery = realmQuery.in("typeName", typeFilters.stream().map(Enum::name).toArray(String[]::new));
        }
        return realmQuery;
    }

    @Override
    public void applyTo(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        AppGlobals.getCache().getUpdateManager().startNewsUpdate(true);
    }

    @Override
    public void populateState(ItemCounter counter) {
        // Sections are turned off for modes that do no grouping and for highlighted-source lists.
        // Chronological grouping forces sections, and lexicographic grouping by initial uses the
        // default.
        ListUtils.SectionMode sectionMode = ListUtils.SectionMode.DEFAULT;
        if (groupMode.isGroupNone() || sourcesFiltered) {
            sectionMode = ListUtils.SectionMode.NO_SECTIONS;
        } else if (groupMode.isChronological()) {
            sectionMode = ListUtils.SectionMode.FORCE_SECTIONS;
        }
        ListUtils.buildSections(counter, getData(), this::sectionTitle, sectionMode);
    }

    @Override
    public int getItemIdRes(RecyclerOptions options, Object item) {
        // cellManager exists only after init. Rows that are not news items get 0.
        if (item instanceof NewsItem) {
            return cellManager.addActions(options, (NewsItem) item);
        }
        return 0;
    }

    @Override
    public void setItemListener(int event, Object content, ItemCallback callback) {
        if (content instanceof NewsItem) {
            cellManager.performAction(event, (NewsItem) content, callback);
        }
    }

    @Override
    public void close() {
        // Needs init to have run, because dataSource is created there.
        dataSource.close();
    }

    @Nullable
    @Override
    public PaddingHolder getCellFactory(@NonNull Class<? extends Object> clazz) {
        if (NewsItem.class.isAssignableFrom(clazz)) {
            return this.cellManager.getStyle();
        }
        return null;
    }

    @Override
    protected RealmListProvider<NewsItem, NewsItemRepository, NewsItemRepository.NewsItemRepositoryBuilder> getDataSource() {
        return dataSource;
    }

    @Override
    protected void fetchData(DataCallback<Object> callback, @Nullable String searchText) {
        // Chronological modes sort by newest publication date first and break ties by ascending
        // orderKey. Lexicographic modes sort by orderKey alone. A mode with no case here leaves
        // both arrays null.
        String[] fields = null;
        Sort[] order = null;
        NameFieldPair sort;

        switch (groupMode) {
            case CHRONOLOGICAL_GROUP_NONE:
            case CHRONOLOGICAL_GROUP_BY_DAY:
            case CHRONOLOGICAL_GROUP_BY_MONTH:
                fields = new String[]{"publicationDate", "orderKey"};
                order = new Sort[]{Sort.DESCENDING, Sort.ASCENDING};
                break;

            case LEXICOGRAPHICAL_GROUP_NONE:
            case LEXICOGRAPHICAL_GROUP_BY_INITIAL:
                fields = new String[]{"orderKey"};
                order = new Sort[]{Sort.ASCENDING};
                break;
        }

        sort = new NameFieldPair(fields, order);

        ListQueryConfig config = new ListQueryConfig();
        config.searchText = searchText;
        config.searchFields = searchableFields();
        config.queryFunction = queryBuilder();
        config.sort = sort;

        // The search text is passed along so onItemsLoaded can decide whether to add the header
        // row.
        dataSource.fetchResults(results -> onItemsLoaded(searchText, callback, results), config);
    }

    private void onItemsLoaded(String search, DataCallback<Object> callback, List result) {
        // Copies the list so the header string can be inserted without touching the list the
        // provider returned.
        result = new ArrayList(result);
        // The header row is added only when there are results, emptyText is set and no search is
        // active. For example 3 items, emptyText "X" and no search give 4 rows with "X" first,
        // while 0 items give an empty list.
        if (!result.isEmpty() && (AppUtils.isEmpty(emptyText) == false && AppUtils.isEmpty(search))) {
            result.add(0, emptyText);
        }
        callback.onDataLoaded(result);

        // Runs after the callback and reads the data back through getData. Only NewsItem entries
        // are kept, so the header string never reaches the data source.
        items = getData().stream().filter(NewsListPage::isNews).map(NewsListPage::asNews).collect(Collectors.toList());
    }

    private static boolean isNews(Object object) {
        return object instanceof NewsItem;
    }

    private static NewsItem asNews(Object object) {
        return (NewsItem) object;
    }

    @Override
    public void init() {
        // Must run before any method that uses dataSource or cellManager. The cell manager
        // receives the cellStyle that is set at this point.
        dataSource = new RealmListProvider(itemsSupplier(), NewsItem.class, NewsItemRepository.builder());
        cellManager = new NewsItemCellManager(actionHandler, dataSource.getListComponent(), cellStyle);
    }

    private DataSource<NewsItem> itemsSupplier() {
        return this::getItems;
    }

    private List<NewsItem> getItems() {
        // Never returns null, so the data source gets an empty list before the first load.
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public void applyLabelStyle(View view, String s, int i) {
        super.applyLabelStyle(view, s, i);
    }

    @Override
    public int getLayoutResForClass(Class<?> aClass) {
        if (NewsItem.class.isAssignableFrom(aClass)) {
            return cellManager.getLayoutId();
        }
        return ResourceIdsPrimary.listHeaderLayout;
    }

    @Override
    public Padding getHolderFactory() {
        // The color layout gets its own padding of 16, 8, 16 and 16 dp, converted to pixels. Other
        // styles keep the superclass padding.
        if (cellStyle instanceof NewsItemCellManager.CellLayout.ColorLayout) {
            int normalPadding = AppUtils.dpToPx(16.0F);
            return Padding.of(normalPadding, AppUtils.dpToPx(8.0F), normalPadding, AppUtils.dpToPx(16.0F));
        }
        return super.getHolderFactory();
    }

    @Override
    protected void prepareFragment() {
        // Pages inside a view pager never preserve state.
        if (isViewPagerPage()) {
            preserveState = false;
        }
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // The path is built once and then kept, so filters set after the first banner lookup do
        // not change it. For example an unfiltered list gets "news_list_SponsorTabBar".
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
    public int getDrawableRes(Class<?> type) {
        // Only news rows get the superclass drawable; every other row gets 0.
        if (NewsItem.class.isAssignableFrom(type)) {
            return super.getDrawableRes(type);
        }
        return 0;
    }

    @Override
    public void onPageActivate() {
        super.onPageActivate();
        // isAutoRefresh always returns false, so activating the page does not start the news
        // service.
        if (isAutoRefresh()) {
            AppGlobals.getCache().getUpdateManager().startNewsService();
        }
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.NEWS.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        // Favorites take priority over the category screen name when both apply.
        if (favoritesOnly) {
            return AnalyticsTracker.ScreenName.FAVORITE_NEWS_LIST.toString();
        } else if (categoryIds != null && categoryIds.length > 0) {
            return AnalyticsTracker.ScreenName.NEWS_LIST_CATEGORY.toString();
        }
        return AnalyticsTracker.ScreenName.NEWS_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public void bindCell(View view, Object item) {
        if (item instanceof NewsItem) {
            // Rows that are not news items are the emptyText header, whose text view shows that
            // string.
            cellManager.bindItem(view, (NewsItem) item, sourcesFiltered);
        } else {
            ((TextView) view.findViewById(ResourceIds2.headerText)).setText(emptyText);
        }
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is allowed only for paginated, non-favorite lists with no search query.
        return paginated && !favoritesOnly && StringUtils.isNullOrEmpty(searchQuery);
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (item instanceof NewsItem) {
            String origin = getTrackingPageId() + "_NewsList";
            NewsItem newsItem = (NewsItem) item;
            List labels;
            // The exhibitor, if present, is sent as the only label of the tracking event.
            if (newsItem.getExhibitor() == null) {
                labels = Collections.emptyList();
            } else {
                labels = Collections.singletonList(newsItem.getExhibitor());
            }
            // items with an external link are tracked as external URL unless links open in the app
            if (newsItem.getExternalUrl() != null && !AppGlobals.getCache().getConfig().isInAppBrowserEnabled()) {
                String target = newsItem.getExternalUrl();
                String targetType = AnalyticsTracker.ContentType.EXTERNAL_URL.toString();
                AnalyticsTracker.getInstance().logSelectContent(origin, target, targetType, labels);
            } else {
                // The tracked target joins the type name and the item id with an underscore.
                String target = newsItem.getTypeName() + "_" + newsItem.getId();
                String targetType = AnalyticsTracker.ContentType.NEWS.toString();
                AnalyticsTracker.getInstance().logSelectContent(origin, target, targetType, labels);
            }
            // Tracking is logged before the cell manager handles the click.
            cellManager.onItemClick(view, newsItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFinishedEvent(UpdateFinishedEvent event) {
        // Pages that are not active ignore update events, and their spinner is left as it is.
        if (!getActive()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (event.getResult().isSuccessful()) {
            // After a successful update, a TextValue carrying this fragment's tag is posted.
            EventBus.getDefault().post(new TextValue(getFragmentTag()));
        }
    }

    @Override
    public int getIconRes() {
        if (favoritesOnly) {
            return DrawableIds.favoriteNewsIcon;
        }
        return super.getIconRes();
    }

    @Override
    public String getTitle() {
        if (favoritesOnly) {
            return AppUtils.getResourceString(ResourceIds.favoriteNewsTitle);
        }
        return super.getTitle();
    }

    @Override
    public String getDisplayTitle() {
        if (!favoritesOnly) {
            return super.getDisplayTitle();
        }

        // Counts favorites with a separate query. For example 3 favorites give "Title (3)", and 0
        // gives the plain title.
        long count = getItemCount();
        if (count > 0) {
            return super.getDisplayTitle() + " (" + count + ")";
        }
        return super.getDisplayTitle();
    }

    public String[] getCategoryIds() {
        return categoryIds;
    }

    public void setCellStyle(NewsItemCellManager.CellLayout cellStyle) {
        this.cellStyle = cellStyle;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    void setGroupMode(SortOrder groupMode) {
        this.groupMode = groupMode;
    }

    void setSourceIds(String[] sourceIds) {
        this.sourceIds = sourceIds;
        if (sourceIds != null && sourceIds.length > 0) {
            // The flag is recomputed only for a non-empty array. A null or empty array leaves the
            // previous value in place.
            this.sourcesFiltered = AppGlobals.getCache().getConfig().getHighlightedNewsSources().containsAll(Arrays.asList(sourceIds));
        }
    }

    void setTypeFilters(List<NewsType> typeFilters) {
        this.typeFilters = typeFilters;
    }

    void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    void setOrganizationIds(String[] organizationIds) {
        this.organizationIds = organizationIds;
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        // Favorite lists never preserve state.
        this.preserveState = false;
    }

    @Deprecated
    public void setCompactLayout(boolean compactLayout) {
        if (compactLayout) {
            // A compact layout switches to the color cell style and hides the toolbar; otherwise
            // the default style is used and the toolbar is shown.
            this.cellStyle = new NewsItemCellManager.CellLayout.ColorLayout();
        } else {
            this.cellStyle = NewsItemCellManager.CellLayout.DefaultLayout.INSTANCE;
        }

        this.showToolbar = !compactLayout;
    }

    @Override
    public int getItemCount() {
        boolean initialized = false;
        // Called before init, this builds a temporary data source, counts with it, then closes it
        // and sets dataSource back to null. init also replaces cellManager, and that replacement
        // is not undone.
        if (dataSource == null) {
            init();
            initialized = true;
        }
        // Counts with no search text, using the current filter function and the searchable fields.
        int resultCount = dataSource.countQueryResults(null, searchableFields(), queryBuilder());
        if (initialized) {
            close();
            dataSource = null;
        }
        return resultCount;
    }
}
