/*
 * A fluent builder that collects filters for a job offer list page and copies them onto the page
 * in build(). The setters store values and return the builder for chaining. The page itself comes
 * from the injected provider through the superclass build(). Category ids are passed through
 * filterNonNullArray and sorted; organization ids keep their given order. That order matters
 * because the page appends these ids when it composes its list key.
 */
package app.list.jobs;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.model.Event;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import io.realm.RealmQuery;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

public class JobOfferListBuilder extends ListPageItemBuilder<JobOfferListBuilder, JobOfferListPage, Event> {
    /**
     * Stored sorted, so the page's list key does not depend on argument order: {"b","a"} and
     * {"a","b"} give the same key.
     */
    private String[] categoryIds;
    private String[] organizationIds;
    /**
     * A one-way switch in this builder: favoritesOnly() turns it on and only reset() turns it off.
     */
    private boolean favoritesOnly;
    private String searchText;
    private Consumer<RealmQuery<?>>[] queryConsumers;

    @Inject
    JobOfferListBuilder(Provider<JobOfferListPage> pageProvider) {
        super(pageProvider);
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.job_offers_title);
    }

    @NonNull
    @Override
    public JobOfferListPage build() {
        // The superclass supplies the page. The filter fields are copied afterwards, so each build
        // writes this builder's current values onto the page.
        JobOfferListPage page = super.build();

        page.setCategoryIds(categoryIds);
        page.setOrganizationIds(organizationIds);
        page.setFavoritesOnly(favoritesOnly);
        page.setSearchQuery(searchText);
        page.setQueryConsumers(queryConsumers);

        return page;
    }

    public JobOfferListBuilder favoritesOnly() {
        this.favoritesOnly = true;
        return this;
    }

    @NotNull
    public JobOfferListBuilder reset() {
        // Clears the category, organization, favorites and search filters before the superclass
        // reset runs.
        this.categoryIds = null;
        this.organizationIds = null;
        this.favoritesOnly = false;
        this.searchText = null;

        return super.reset();
    }

    public JobOfferListBuilder categoryIds(String... categoryIds) {
        String[] filteredIds = AppUtils.filterNonNullArray(String.class, categoryIds);
        // Sorting happens in place on the filtered array before it is stored.
        Arrays.sort(filteredIds);
        this.categoryIds = filteredIds;
        return this;
    }

    public JobOfferListBuilder organizationIds(String... organizationIds) {
        // Filtered the same way as categories but not sorted.
        this.organizationIds = AppUtils.filterNonNullArray(String.class, organizationIds);
        return this;
    }

    public JobOfferListBuilder searchText(String searchText) {
        this.searchText = searchText;
        return this;
    }
}
