/*
 * Fluent builder that collects trademark list filters and hands them to a TrademarkListPage. The
 * page itself comes from the injected provider through the base builder. Each setter stores its
 * value and returns this for chaining. reset clears every local filter before delegating to the
 * base reset. build copies each stored field onto the freshly built page, so settings made after
 * build do not affect that page.
 */
package app.trademarks.request;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

import trademark.Trademark;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

public class TrademarkListBuilder extends ListPageItemBuilder<TrademarkListBuilder, TrademarkListPage, Trademark> {
    private String title;
    private String[] categories;
    private String[] organizations;
    private String[] halls;
    private String[] products;
    /**
     * False until favoritesOnly is called; only reset sets it back to false.
     */
    private boolean favoritesOnly;

    @Inject
    TrademarkListBuilder(Provider<TrademarkListPage> provider) {
        super(provider);
    }

    public TrademarkListBuilder favoritesOnly() {
        favoritesOnly = true;
        return this;
    }

    public TrademarkListBuilder title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Category ids are sorted after filtering so the same set given in any order yields the same
     * array; the page's list key appends them in array order, so it stays stable. Organizations,
     * halls and products keep caller order.
     */
    public TrademarkListBuilder categories(String... categories) {
        categories = AppUtils.filterNonNullArray(String.class, categories);
        Arrays.sort(categories);
        this.categories = categories;
        return this;
    }

    public TrademarkListBuilder organizations(String... organizations) {
        organizations = AppUtils.filterNonNullArray(String.class, organizations);
        this.organizations = organizations;
        return this;
    }

    public TrademarkListBuilder halls(String... halls) {
        halls = AppUtils.filterNonNullArray(String.class, halls);
        this.halls = halls;
        return this;
    }

    public TrademarkListBuilder products(String... products) {
        products = AppUtils.filterNonNullArray(String.class, products);
        this.products = products;
        return this;
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.trademarks);
    }

    @NotNull
    public TrademarkListBuilder reset() {
        categories = null;
        organizations = null;
        halls = null;
        products = null;
        favoritesOnly = false;
        this.title = null;
        return super.reset();
    }

    @Override
    @NonNull
    public TrademarkListPage build() {
        // The base build supplies the page; the filter setters below must run on it before it is
        // returned.
        TrademarkListPage page = super.build();
        page.setCategories(categories);
        page.setOrganizations(organizations);
        page.setProducts(products);
        page.setHalls(halls);
        page.setFavoritesOnly(favoritesOnly);
        // The title value becomes the page's search query, not its display title.
        page.setSearchQuery(title);
        return page;
    }
}
