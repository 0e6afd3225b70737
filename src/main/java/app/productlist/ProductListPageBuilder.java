/*
 * Collects product list options through chained setters and copies them onto the page returned by
 * the base builder's getValue(). The id setters pass their arrays through
 * AppUtils.filterNonNullArray, and category ids are then sorted. Sorting makes the page's banner
 * key the same for a set of categories given in any order. reset() sets the id arrays and search
 * text back to null and the favorites flag to false, then runs the base reset.
 */
package app.productlist;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import app.product.Product;
import app.res.ResourceIds;

import io.realm.RealmQuery;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

/**
 * Builder for app.productlist.ProductListPage
 */
public class ProductListPageBuilder extends ListPageItemBuilder<ProductListPageBuilder, ProductListPage, Product> {
    /**
     * Held until getValue() copies them onto a new page. Fields that were never set stay null, which the
     * page treats as no filter.
     */
    private String[] categoryIds;
    private String[] trademarkIds;
    private String[] exhibitorIds;
    private String[] standIds;
    private boolean favoritesOnly;
    private String searchText;
    /**
     * No method of this builder assigns it, so getValue() passes its current value, null by
     * default. With null the page adds no custom conditions.
     */
    private Consumer<RealmQuery<?>>[] queryFilters;


    @Inject
    ProductListPageBuilder(Provider<ProductListPage> observerProvider) {
        super(observerProvider);
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.productsTitle);
    }

    @NonNull
    @Override
    public ProductListPage getValue() {
        // Every option is copied each time, so fields left at null or false reach the page as no
        // filter.
        ProductListPage listPage = super.getValue();
        listPage.setCategoryIds(categoryIds);
        listPage.setExhibitorIds(exhibitorIds);
        listPage.setTrademarkIds(trademarkIds);
        listPage.setStandIds(standIds);
        listPage.setFavoritesOnly(favoritesOnly);
        listPage.setSearchQuery(searchText);
        listPage.setQueryFilters(queryFilters);
        return listPage;
    }

    @NotNull
    public ProductListPageBuilder reset() {
        this.categoryIds = null;
        this.exhibitorIds = null;
        this.trademarkIds = null;
        this.standIds = null;
        this.favoritesOnly = false;
        this.searchText = null;
        return super.reset();
    }

    public ProductListPageBuilder setCategoryIds(String... categoryIds) {
        categoryIds = AppUtils.filterNonNullArray(String.class, categoryIds);
        // Sorting in place affects only the array returned by filterNonNullArray. It sets the
        // order the page uses for category parts of its banner key.
        Arrays.sort(categoryIds);
        this.categoryIds = categoryIds;
        return this;
    }

    public ProductListPageBuilder setTrademarkIds(String... trademarkIds) {
        trademarkIds = AppUtils.filterNonNullArray(String.class, trademarkIds);
        this.trademarkIds = trademarkIds;
        return this;
    }

    public ProductListPageBuilder setExhibitorIds(String... exhibitorIds) {
        exhibitorIds = AppUtils.filterNonNullArray(String.class, exhibitorIds);
        this.exhibitorIds = exhibitorIds;
        return this;
    }

    public ProductListPageBuilder setStandIds(String... standIds) {
        standIds = AppUtils.filterNonNullArray(String.class, standIds);
        this.standIds = standIds;
        return this;
    }

    /**
     * Within this builder only reset() switches the flag back off.
     */
    public ProductListPageBuilder onlyFavorites() {
        this.favoritesOnly = true;
        return this;
    }

    public ProductListPageBuilder setSearchText(String query) {
        this.searchText = query;
        return this;
    }
}
