/*
 * Lists the distinct location names of EventDate records as a sectioned, alphabetically sorted
 * text list, and opens an event list for the name that is tapped. fetchData builds a Realm query
 * from the curation filter, an optional search term and the source map, then runs it
 * asynchronously. deliverSortedNames turns the loaded events into a sorted, duplicate-free name
 * list and hands it to the callback. setFilter and setSourceMap must be called before fetching,
 * and CuratedListPageFactory.build calls both. populateState then groups the loaded names into
 * letter sections.
 */
package app.curated;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sponsor.banner.SponsorBannerManager;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.listutil.ListUtils;

import listing.RealmListProvider;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import app.listengine.state.ItemCounter;

import util.CategoryUtils;

import repository.LinkService;
import repository.RepositoryBuilder;

import text.StringUtils;

import eventdate.EventDate;

import io.reactivex.Observable;

import actions.AppComponent;

import app.res.LayoutIds;
import app.res.ViewIds;

public class CuratedListPage extends ListPageItem<String> {

    /**
     * Chooses which isCurated values the query keeps; ALL adds no curation condition at all.
     */
    private CurationFilter filter;
    /**
     * Extra query filters keyed by ListFilterKey, passed unchanged to ListUtils.applyFilters on
     * every fetch.
     */
    private Map<ListFilterKey, String[]> sourceMap;

    @Inject
    CuratedListPage(final AppComponent actionHandler, SponsorBannerManager sponsorBannerManager) {
        super(actionHandler, sponsorBannerManager);
    }

    @Override
    protected RealmListProvider<? extends RealmObject, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        // Data is loaded in queryData, so no list provider is used.
        return null;
    }

    @Override
    public int getLayoutResForClass(final Class<? extends String> dataClass) {
        return LayoutIds.textListItem;
    }

    @Override
    public void init() {
    }

    @Override
    public void populateState(final ItemCounter state) {
        // Builds one section per upper-cased first character of StringUtils.normalize(name), so names starting "b"
        // and "B" share a section.
        ListUtils.populateSections(state, getData(), CuratedListPage::firstLetterOf);
    }

    /**
     * Precondition: the normalized name has at least one character, since charAt(0) throws on an
     * empty string.
     */
    private static String firstLetterOf(final String name) throws Exception {
        return String.valueOf(StringUtils.normalize(name).charAt(0)).toUpperCase();
    }

    @Override
    public void close() {

    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EVENT_DATE.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.EVENT_DATE_LOCATION_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void fetchData(final DataCallback<String> callback, @Nullable final String searchText) {
        // Wraps the lower-cased term in Realm like wildcards, so "Hall" becomes "*hall*" and
        // matches any location name containing it, case-insensitively; a null or empty term adds
        // no name condition.
        final String likeString;
        if (!StringUtils.isEmpty(searchText)) {
            likeString = "*" + searchText.toLowerCase() + "*";
        } else {
            likeString = null;
        }
        final RealmQuery<EventDate> query = getCurrentActivity().getRealm().where(EventDate.class);
        // ALL leaves curation open, CURATED keeps isCurated true, and any other value keeps
        // isCurated false.
        if (filter != CurationFilter.ALL) {
            query.equalTo("isCurated", filter == CurationFilter.CURATED);
        }
        if (likeString != null) {
            query.like(CategoryUtils.buildPath("location", "name"), likeString, Case.INSENSITIVE);
        }
        ListUtils.applyFilters(query, sourceMap);

        // findAllAsync returns at once; names reach the callback only when observeResults reports
        // the loaded results.
        CategoryUtils.observeResults(query.findAllAsync(), events -> {
            deliverSortedNames(callback, events);
        });
    }

    /**
     * A null callback is allowed: the names are still built and sorted but not delivered.
     */
    private void deliverSortedNames(DataCallback<String> callback, List<EventDate> events) throws Exception {
        // sort the names
        List<String> result = sortedNames(events);
        // deliver data to the consumer
        if (callback != null) callback.onDataLoaded(result);
    }

    /**
     * Drops events whose getLocation() is null, maps the rest to getLocation().getName(), then sorts the resulting list of
     * names.
     */
    private List<String> sortedNames(List<EventDate> events) {
        // fromIterable is synchronous, so blockingGet returns the full list immediately. distinct
        // drops only exact duplicates, so "Hall A" appears once even when many events share it,
        // while "hall a" remains a separate entry. A location whose getName() is null fails the
        // map step, because RxJava rejects null values.
        List<String> result = Observable
                .fromIterable(events)
                // remove events without sort name
                .filter(CuratedListPage::hasSortName)
                // create and return sort names
                .map(CuratedListPage::sortNameOf)
                .distinct().toList()
                .blockingGet();

        // PRIMARY strength ignores case and accent differences when ordering, so "apfel" and
        // "Äpfel" compare equal and keep their earlier relative order, because Collections.sort is
        // stable.
        final Collator instance = Collator.getInstance(Locale.getDefault());
        instance.setStrength(Collator.PRIMARY);
        Collections.sort(result, instance);

        return result;
    }

    private static boolean hasSortName(EventDate date) throws Exception {
        return date.getLocation() != null;
    }

    private static String sortNameOf(EventDate date) throws Exception {
        return date.getLocation().getName();
    }

    @Override
    public void bindCell(final View itemView, final String content) {
        final TextView txtTitle = itemView.findViewById(ViewIds.listItemTitle);
        txtTitle.setText(content);
    }

    @Override
    public void onItemClick(final View itemView, final String title) {
        // The tapped name serves both as the title and as the location filter of the opened event
        // list.
        final String sourceId = title;
        actionHandler
                .eventListBuilder()
                .withTitle(title)
                .setLocationNames(sourceId)
                .build()
                .open();
    }

    /**
     * Called by CuratedListPageFactory.build; must run before fetchData.
     */
    void setFilter(CurationFilter filter) {
        this.filter = filter;
    }

    void setSourceMap(Map<ListFilterKey, String[]> map) {
        this.sourceMap = map;
    }
}
