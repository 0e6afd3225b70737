/*
 * Article list page backed by a RealmListProvider. init must run first, because it creates the
 * data source and the cell binder that rows, clicks and counts depend on. fetchData queries
 * articles with the shared search fields and a filter that keeps either favorites or the
 * configured editions. It then re-sorts the result with ArticleComparator, delivers it and passes
 * the loaded ids to the cell binder for navigation. The edition ids and favorites flag come in
 * through the package-private setters.
 */
package app.articles;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import article.Article;
import article.ArticleRepository;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import util.CategoryUtils;
import model.EntityKind;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import app.res.ResourceIds;

import sponsor.banner.SponsorBannerManager;

import io.reactivex.functions.Function;

public class ArticleListPage extends ListPageItem<Article> {
    private RealmListProvider<Article, ArticleRepository, ArticleRepository.ArticleRepositoryBuilder> dataSource;
    private ArticleCellBinder cellBinder;
    private String[] editionIds;
    private boolean favoritesOnly;

    @Inject
    ArticleListPage(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
    }

    /**
     * Wraps applyFilters so fetchData and getItemCount use the same filter.
     */
    private Function<RealmQuery<Article>, RealmQuery<Article>> queryModifier() {
        return query -> applyFilters(query);
    }

    /**
     * Checks synchronously on the primary realm whether any article exists in the configured
     * editions, ignoring favorites and search text. With no edition ids, any article counts.
     */
    private boolean hasResults() {
        RealmQuery query = getCurrentActivity().getRealm().where(Article.class);
        String[] editionIds = this.editionIds;
        if (editionIds != null && editionIds.length > 0) {
            query.in(ListUtils.joinPath("edition", "realmId"), this.editionIds);
        }
        return query.findFirst() != null;
    }

    private Set<String> searchFields() {
        Set<String> hashSet = new HashSet<>();
        hashSet.add("lowerCaseSearchString");
        hashSet.add("title");
        hashSet.add(ListUtils.joinPath("tags", "realmId"));
        return hashSet;
    }

    /**
     * The index letter is the upper-cased first character of the name, e.g. "apple" gives "A". An
     * empty name makes charAt throw StringIndexOutOfBoundsException.
     */
    private static String indexLetter(Article article) throws Exception {
        return String.valueOf(article.getName().charAt(0)).toUpperCase();
    }

    /**
     * Favorites mode reads the favorite article ids from the secondary realm and returns null
     * instead of a query when there are none. Otherwise the edition restriction is added only for
     * a non-empty id list.
     */
    private RealmQuery applyFilters(RealmQuery realmQuery) throws Exception {
        if (this.favoritesOnly) {
            String[] favoriteIds = CategoryUtils.getFavoriteIds(this.dataSource.getSecondaryRealm(), EntityKind.ARTICLE);
            if (favoriteIds.length <= 0) {
                return null;
            }
            realmQuery.in("realmId", favoriteIds);
        } else {
            String[] editionIds = this.editionIds;
            if (editionIds != null && editionIds.length > 0) {
                realmQuery.in(ListUtils.joinPath("edition", "realmId"), this.editionIds);
            }
        }
        return realmQuery;
    }

    private void onDataLoaded(ListPageItem.DataCallback dataCallback, List list) {
        // Sorts a copy, so the list passed in is left unchanged. The final order comes from
        // ArticleComparator, not from the orderKey sort the query used.
        ArrayList arrayList = new ArrayList<>(list);
        Collections.sort(arrayList, new ArticleComparator());
        if (dataCallback != null) {
            dataCallback.onDataLoaded(arrayList);
        }
        // Ids are taken from getData() after the callback has run, even when the callback is null.
        this.cellBinder.setArticleIds(getData());
    }

    @Override
    public int getLayoutResForClass(Class<? extends Article> cls) {
        return this.cellBinder.getLayoutId();
    }

    @Override
    public void populateState(ItemCounter itemCounter) {
        this.dataSource.fillListInfo(itemCounter, article -> indexLetter(article));
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.ARTICLE.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return this.favoritesOnly ? AnalyticsTracker.ScreenName.FAVORITE_ARTICLE_LIST.toString() : AnalyticsTracker.ScreenName.ARTICLE_LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public void bindCell(View view, Article article) {
        this.cellBinder.bindCell(view, article);
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is off in favorites mode and when no article exists in the configured
        // editions.
        return !this.favoritesOnly && hasResults();
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    protected RealmListProvider<Article, ArticleRepository, ArticleRepository.ArticleRepositoryBuilder> getDataSource() {
        return this.dataSource;
    }

    @Override
    public String getTitle() {
        // Favorites mode uses its own title. Otherwise the normal title needs at least one article
        // in the editions, and the fallback title is used when there is none.
        return this.favoritesOnly ? AppUtils.getResourceString(ResourceIds.favoriteArticlesTitle) : hasResults() ? AppUtils.getResourceString(ResourceIds.articlesTitle) : AppUtils.getResourceString(ResourceIds.articlesFallbackTitle);
    }

    @Override
    public void close() {
        // Requires init to have run, as dataSource is null before it.
        this.dataSource.close();
    }

    @Override
    public String getDisplayTitle() {
        if (!this.favoritesOnly) {
            return super.getDisplayTitle();
        }
        long count = getItemCount();
        // Only favorites mode appends the count, e.g. title "Favorites" with 3 items gives
        // "Favorites (3)", while zero keeps the plain title. getItemCount runs a query each time.
        return count <= 0 ? super.getDisplayTitle() : super.getDisplayTitle() + " (" + count + ")";
    }

    @Override
    public void onItemClick(View view, Article article) {
        this.cellBinder.openArticle(view, article);
    }

    void setEditionIds(String[] editionIds) {
        this.editionIds = editionIds;
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public void init() {
        this.dataSource = new RealmListProvider<>(this, Article.class, ArticleRepository.builder());
        // The binder shares the provider's repository, which supplies the per-article records used
        // for bold text and favorite icons.
        this.cellBinder = new ArticleCellBinder(this.actionHandler, this.dataSource.getListComponent());
    }

    @Override
    public int getItemCount() {
        // Opens the data source only for this count when the page is not initialised yet.
        boolean initialized = this.dataSource != null;
        if (!initialized) {
            init();
        }
        // Counts with null search text, so the number ignores any current search but keeps the
        // favorites or edition filter.
        int count = this.dataSource.countQueryResults(null, searchFields(), queryModifier());
        if (!initialized) {
            close();
            // Cleared again so the next call still sees the page as uninitialised.
            this.dataSource = null;
        }
        return count;
    }

    @Override
    protected void fetchData(ListPageItem.DataCallback<Article> dataCallback, @Nullable String searchText) {
        // The query sorts by orderKey ascending before onDataLoaded re-sorts.
        NameFieldPair nameFieldPair = new NameFieldPair(new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});
        ListQueryConfig listQueryConfig = new ListQueryConfig<>();
        listQueryConfig.searchText = searchText;
        listQueryConfig.searchFields = searchFields();
        listQueryConfig.queryFunction = queryModifier();
        listQueryConfig.sort = nameFieldPair;
        this.dataSource.fetchResults(list -> onDataLoaded(dataCallback, list), listQueryConfig);
    }
}
