/*
 * Lists the distinct days on which events take place, optionally limited to the categories the
 * builder set. fetchData queries events from Realm asynchronously, and collectCategories turns
 * their start dates, end dates and the days between them into one sorted date list for the
 * callback. Each row shows a formatted date, and a click opens an event list filtered to that day
 * and to the same categories. categoryIds is the shared state: it chooses the query filter and the
 * tracking section, and it forms the key from which all three banner paths are built lazily.
 */
package eventlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ResourceIds2;

import app.listutil.ListUtils;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.DateFormatter;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.RealmQuery;
import io.realm.RealmModel;
import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import datetime.DateRanges;

import listing.RealmListProvider;

import banner.BannerPlace;

import actions.AppComponent;

import app.listengine.state.ItemCounter;

import app.entitytype.EntityType;

import util.CategoryUtils;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

import events.Event;

public class DayEventListItem extends ListPageItem<Date> {
    /**
     * Null or empty means no category filter; set only through setCategoryIds by the builder.
     */
    private String[] categoryIds;

    @Inject
    DayEventListItem(AppComponent component, SponsorBannerManager sponsorBannerManager) {
        super(component, sponsorBannerManager);
    }

    private String buildListKey() {
        StringBuilder listKey = new StringBuilder("day_list_events");

        // With no categories the key stays "day_list_events"; an empty array reaches the loop,
        // adds nothing and gives the same key.
        if (this.categoryIds == null) {
            return listKey.toString();
        }

        // A single category is keyed by its name, looked up in the current activity's Realm;
        // several are keyed by their ids, e.g. {"a","b"} gives
        // "day_list_events_category_a_category_b".
        if (this.categoryIds.length == 1) {
            String categoryName = CategoryUtils.getCategoryName(getCurrentActivity().getRealm(), this.categoryIds[0], EntityType.EVENT);
            listKey.append("_category_").append(categoryName);
            return listKey.toString();
        }

        for (String categoryId : this.categoryIds) {
            listKey.append("_category_").append(categoryId);
        }

        return listKey.toString();
    }

    /**
     * Gathers the Date values of getStartDate and getEndDate from every event. It
     * also adds the days between them when both are set. The HashSet drops duplicates.
     */
    private static void collectCategories(DataCallback<Date> listener, List<Event> events) throws Exception {
        // Despite its name, this set holds dates.
        Set<Date> categories = new HashSet<>();

        for (Event event : events) {
            // Either date may be null here; such nulls are removed after the loop.
            categories.add(event.getStartDate());
            categories.add(event.getEndDate());

            if (event.getStartDate() != null && event.getEndDate() != null) {
                categories.addAll(DateRanges.daysBetween(event.getStartDate(), event.getEndDate()));
            }
        }

        // Missing start or end dates put a single null into the set; removing it keeps nulls out
        // of the sorted list and the cells.
        categories.remove(null);

        // Sorting gives ascending chronological order for the rows.
        List<Date> sortedCategories = new LinkedList<>(categories);
        Collections.sort(sortedCategories);

        // With a null listener the computed days are discarded.
        if (listener != null) {
            listener.onDataLoaded(sortedCategories);
        }
    }

    @Override
    public int getLayoutResForClass(Class<? extends Date> clazz) {
        // Every row is a Date, so one layout serves all of them.
        return LayoutIds.dayListItem;
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // The path is built once, from the categories present at the first call; a later change to
        // categoryIds leaves it unchanged, e.g. "day_list_events_SponsorTabBar".
        if (this.sponsorPath == null) {
            this.sponsorPath = buildListKey() + "_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    @Override
    public void populateState(ItemCounter state) {
        // The base count is the number of days loaded.
        state.baseCount = getData().size();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EVENT.toString();
    }

    @Override
    public void bindCell(View view, Date date) {
        ((TextView) view.findViewById(ResourceIds2.dayLabel)).setText(DateFormatter.formatDate(date, false));
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        if (categoryIds == null || categoryIds.length == 0) {
            return AnalyticsTracker.ScreenName.DAY_LIST_EVENT.toString();
        }

        return AnalyticsTracker.ScreenName.DAY_LIST_EVENT_CATEGORY.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void onItemClick(View view, Date date) {
        // Opens an event list whose DAYS filter is this date, formatted with
        // AppUtils.getDateFormat by filterByDates, carrying the same category ids on.
        this.actionHandler.eventList().filterByDates(date).withTitle(DateFormatter.formatDay(date)).filterByCategories(categoryIds).getValue().open();
    }

    /**
     * Package-private; called by DayEventListBuilder.getValue.
     */
    void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    @Override
    public void close() { /* intentionally left blank */ }

    @Override
    public void init() { /* intentionally left blank */ }

    @Override
    protected void fetchData(DataCallback<Date> listener, @Nullable String searchString) {
        RealmQuery<Event> query = getCurrentActivity().getRealm().where(Event.class);

        if (this.categoryIds != null && this.categoryIds.length > 0) {
            // Keeps only events whose category field, as mapped for CATEGORY_IDS, holds one of
            // these ids.
            query = query.in(ListUtils.getFilterFieldName(EventListFilter.CATEGORY_IDS), this.categoryIds);
        }

        // The query runs asynchronously; collectCategories receives the matching events once
        // CategoryUtils.queryAsync delivers them.
        CategoryUtils.queryAsync(query.findAllAsync(), events -> collectCategories(listener, events));
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (this.sandwichPath == null) {
            this.sandwichPath = buildListKey() + "_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (this.splashPath == null) {
            this.splashPath = buildListKey() + "_SponsorSplashscreen";
        }
        return super.getSplashBannerPlace();
    }

    @Override
    protected RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        return null;
    }
}
