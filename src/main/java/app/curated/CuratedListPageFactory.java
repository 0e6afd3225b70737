/*
 * Produces CuratedListPage instances from an injected provider and configures each one before
 * returning it. The page title defaults to the location list title resource.
 */
package app.curated;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import app.res.ResourceIds;

/**
 * Builds the list of event location names.
 */
public class CuratedListPageFactory extends ListBuilder<CuratedListPageFactory, CuratedListPage, String> {

    @Inject
    CuratedListPageFactory(Provider<CuratedListPage> provider) {
        super(provider);
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return de.elmenex.messeapp.core.tools.AppUtils.getResourceString(ResourceIds.locationListTitle);
    }

    @Override
    public @NonNull CuratedListPage build() {
        CuratedListPage item = super.build();
        // set filters
        item.setSourceMap(filters);
        // if not set from outside, default is curated
        final CurationFilter curation = this.curation;
        // A null curation becomes CURATED, so only curated entries show by default.
        item.setFilter(curation == null ? CurationFilter.CURATED : curation);
        return item;
    }
}
