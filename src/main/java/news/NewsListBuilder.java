/*
 * Collects the settings of a news list through chained with-methods, then copies all of them onto
 * a page from the provider when getValue is called. Defaults come from resetDefaults. It runs in
 * the constructor and again in reset before the superclass reset, so the group mode is read from
 * the app config again each time. Array setters drop null entries, and only category ids are also
 * sorted.
 */
package news;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager;
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import app.listutil.SortOrder;
import app.news.NewsType;
import app.res.AppGlobals;
import app.res.ResourceIds;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

public class NewsListBuilder extends ListPageItemBuilder<NewsListBuilder, NewsListPage, Object> {

    private SortOrder groupMode;
    private String emptyText;
    private String[] sourceIds;
    private String[] categoryIds;
    private String[] organizationIds;
    private boolean favoritesOnly;
    private String header;
    private boolean paginated;
    private List<NewsType> typeFilters;
    private NewsItemCellManager.CellLayout cellStyle = NewsItemCellManager.CellLayout.DefaultLayout.INSTANCE;

    @Inject
    NewsListBuilder(Provider<NewsListPage> provider) {
        super(provider);
        // Only cellStyle has a field initializer, so the other defaults must be set here before
        // any with-call can override them.
        resetDefaults();
    }

    @NotNull
    public NewsListBuilder reset() {
        // Builder fields go back to defaults before the superclass reset returns the builder, so
        // the next page starts from the config group mode and no filters.
        resetDefaults();
        return super.reset();
    }

    private void resetDefaults() {
        // This config value stays in place unless withGroupMode gets a non-null mode.
        groupMode = AppGlobals.getCache().getConfig().getNewsGroupMode();
        sourceIds = null;
        categoryIds = null;
        organizationIds = null;
        emptyText = null;
        favoritesOnly = false;
        paginated = true;
        header = null;
        // An empty list rather than null; either one makes the page's applyFilters skip the type
        // filter.
        typeFilters = Collections.emptyList();
        cellStyle = NewsItemCellManager.CellLayout.DefaultLayout.INSTANCE;
    }

    public NewsListBuilder withCategoryIds(String... categoryId) {
        // Nulls are removed, then the array is sorted in place, so withCategoryIds("b", null, "a")
        // stores {"a", "b"}; that order carries into the page's list key.
        categoryId = AppUtils.filterNonNullArray(String.class, categoryId);
        Arrays.sort(categoryId);
        this.categoryIds = categoryId;
        return this;
    }

    public NewsListBuilder withOrganizationIds(String... organizationId) {
        // Unlike categories, organization ids keep the caller's order, which the page's list key
        // reflects.
        organizationId = AppUtils.filterNonNullArray(String.class, organizationId);
        this.organizationIds = organizationId;
        return this;
    }

    public NewsListBuilder withFavoritesOnly() {
        this.favoritesOnly = true;
        return this;
    }

    public NewsListBuilder withHeader(String header) {
        this.header = header;
        return this;
    }

    public NewsListBuilder withSourceIds(String... sourceIds) {
        this.sourceIds = AppUtils.filterNonNullArray(String.class, sourceIds);
        return this;
    }

    public NewsListBuilder withGroupMode(SortOrder groupMode) {
        // A null mode leaves the current one, usually the config default, unchanged.
        if (groupMode == null) {
            return this;
        }
        this.groupMode = groupMode;
        return this;
    }

    public NewsListBuilder withTypeFilters(List<NewsType> typeFilters) {
        // Stored as given; a null or empty list means the page applies no type filter.
        this.typeFilters = typeFilters;
        return this;
    }

    public NewsListBuilder withCellStyle(NewsItemCellManager.CellLayout cellStyle) {
        this.cellStyle = cellStyle;
        return this;
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.newsTitle);
    }

    @NonNull
    @Override
    public NewsListPage getValue() {
        // The superclass supplies the page; every field below is then written onto it.
        // setSourceIds may also recompute the page's highlighted-source flag.
        NewsListPage page = super.getValue();
        page.setGroupMode(groupMode);
        page.setSourceIds(sourceIds);
        page.setCategoryIds(categoryIds);
        page.setOrganizationIds(organizationIds);
        page.setFavoritesOnly(favoritesOnly);
        // The header value is handed to the page as its search query.
        page.setSearchQuery(header);
        page.setEmptyText(emptyText);
        page.setPaginated(paginated);
        page.setTypeFilters(typeFilters);
        page.setCellStyle(cellStyle);
        return page;
    }
}
