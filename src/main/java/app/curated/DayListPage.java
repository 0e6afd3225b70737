/*
 * Lists the distinct dates of EventDate records that match the page's filter map and curation
 * setting. fetchData builds a Realm query from both, keeps one record per date, and sortDates
 * turns the records into an ascending Date list for the handler; bindCell shows each date
 * formatted. setFilters must run before fetchData, the tracking section or the banner lookups,
 * since they read the map without a null check; DayListBuilder.build sets both fields. Clicking a
 * day opens either a single-day page or an event list for that date, each given its own copy of
 * the filters.
 */
package app.curated;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.SortOrder;

import app.res.AppGlobals;
import app.res.ResourceIdsPrimary;
import app.res.ViewIds;

import actions.AppComponent;

import banner.BannerPlace;

import util.CategoryUtils;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;

import de.elmenex.messeapp.core.tools.DateFormatter;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.entitytype.EntityType;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import listing.RealmListProvider;

import eventdate.EventDate;

import io.reactivex.Observable;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

/**
 * list page item showing the days of the filtered event dates.
 */
public class DayListPage extends ListPageItem<Date>
{
    /**
     * Filter key to accepted values; each entry becomes an IN condition on the field that
     * ListUtils.getFieldName gives for the key.
     */
    private Map<ListFilterKey, String[]> filters;
    /**
     * Which curated flag to show; ALL adds no condition at all.
     */
    private CurationFilter curation;

    @Inject
    DayListPage(AppComponent actionHandler, SponsorBannerManager sponsorBannerManager)
    {
        super(actionHandler, sponsorBannerManager);
    }

    /**
     * Derives the banner key prefix from curation and categories, e.g. NON_CURATED with category
     * ids {"a","b"} gives "day_list_eventdates_noncurated__category_a_category_b".
     */
    private String buildCacheKeyPrefix()
    {
        StringBuilder sb = new StringBuilder("day_list");
        sb.append("_eventdates");
        // CURATED and null add no segment, so a default list keeps the plain prefix.
        if (curation == CurationFilter.ALL)
            sb.append("_allcurations_");
        else if (curation == CurationFilter.NON_CURATED)
            sb.append("_noncurated_");

        // CATEGORY_IDS wins over EVENT_CATEGORY_IDS when both are present; only one of them shapes
        // the key.
        String[] categories = filters.containsKey(ListFilterKey.CATEGORY_IDS)
            ? filters.get(ListFilterKey.CATEGORY_IDS)
            : filters.get(ListFilterKey.EVENT_CATEGORY_IDS);

        if (categories != null)
        {
            if (categories.length == 1)
            {
                // a single category is resolved via CategoryUtils, several categories are appended by id
                String name = CategoryUtils.getCategoryName(getCurrentActivity().getRealm(), categories[0], EntityType.EVENT);
                sb.append("_category_");
                sb.append(name);
            }
            else
            {
                for (String category : categories)
                    sb.append("_category_").append(category);
            }
        }

        return sb.toString();
    }

    @Override
    public int getLayoutResForClass(Class<? extends Date> clazz)
    {
        return ResourceIdsPrimary.dayListItem;
    }

    @Override
    public BannerPlace getSponsorBannerPlace()
    {
        // The path is built once and cached in the inherited field, so later filter or curation
        // changes do not alter it.
        if (sponsorPath == null)
            sponsorPath = buildCacheKeyPrefix() + "_SponsorTabBar";
        return super.getSponsorBannerPlace();
    }


    @Override
    public void populateState(ItemCounter counter)
    {
        // Only the total is set; no section entries are added, so the days show as one flat list.
        counter.baseCount = getData().size();
    }

    @Nullable
    @Override
    public String getTrackingPageId()
    {
        return AnalyticsTracker.ContentType.EVENT_DATE.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection()
    {
        // Either category key switches tracking to the category variant of the day list.
        return filters.containsKey(ListFilterKey.CATEGORY_IDS) || filters.containsKey(ListFilterKey.EVENT_CATEGORY_IDS)
            ? AnalyticsTracker.ScreenName.EVENT_DAY_LIST_CATEGORY.toString()
            : AnalyticsTracker.ScreenName.EVENT_DAY_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab()
    {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public void init()
    {
        // noop
    }

    @Override
    public void fetchData(ListPageItem.DataCallback<Date> handler, @Nullable String searchTerm)
    {
        final RealmQuery<EventDate> query = getCurrentActivity().getRealm().where(EventDate.class);

        // Any value other than ALL, null included, adds an isCurated condition that is true only
        // for CURATED.
        if (curation != CurationFilter.ALL)
            query.equalTo("isCurated", curation == CurationFilter.CURATED);

        if (!filters.isEmpty())
        {
            // All IN conditions sit in one group joined by Realm's default AND, so a record must
            // match every filter key.
            query.beginGroup();
            for (ListFilterKey key : filters.keySet())
                query.in(ListUtils.getFieldName(key), filters.get(key));
            query.endGroup();
        }

        // distinct("date") keeps one EventDate per date value; the results reach sortDates through
        // the callback given to CategoryUtils.whenLoaded.
        CategoryUtils.whenLoaded(query.distinct("date").findAll(), dates -> sortDates(handler, dates));
    }

    private static Date extractDate(EventDate ed) throws Exception
    {
        return ed.getDate();
    }

    /**
     * Maps each record to its date and collects them; blockingGet returns at once because the
     * source is an in-memory list.
     */
    private static void sortDates(ListPageItem.DataCallback handler, List<EventDate> dates) throws Exception
    {
        final List<Date> result = Observable.fromIterable(dates)
            .map(DayListPage::extractDate)
            .toList()
            .blockingGet();

        // Sorts ascending by Date's natural order so the earliest day comes first.
        Collections.sort(result);
        // A null handler is tolerated; the sorted list is then dropped.
        if (handler != null)
            handler.onDataLoaded(result);
    }

    @Override
    public boolean isSearchEnabled()
    {
        return false;
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo()
    {
        return new TrackingParams();
    }


    @Override
    public void onItemClick(View view, Date item)
    {
        // A setting picks the target: a single-day page, or an event list limited to that date,
        // grouped by day and titled with the date.
        if (AppGlobals.getCache().getSettings().isEventDayPageEnabled())
        {
            actionHandler.eventDayPageBuilder()
                .setFilters(new HashMap<>(filters))
                .setDate(item)
                .build()
                .open();
        }
        else
        {
            actionHandler.eventListBuilder()
                .setFilters(new HashMap<>(filters))
                .setDates(item)
                .setGroupBy(SortOrder.CHRONOLOGICAL_GROUP_BY_DAY)
                .withTitle(DateFormatter.formatDayTitle(item))
                .build()
                .open();
        }

    }

    @Override
    public void close()
    {
        // nothing
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (sandwichPath == null)
            sandwichPath = buildCacheKeyPrefix() + "_SponsorSandwichBanner";
        return super.getSandwichBannerPlace();
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null)
            splashPath = buildCacheKeyPrefix() + "_SponsorSplashscreen";
        return super.getSplashBannerPlace();
    }

    @Override
    protected RealmListProvider<? extends RealmObject, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource()
    {
        return null;
    }

    @Override
    public void bindCell(View parent, Date item)
    {
        // Expects the layout from getLayoutResForClass to contain a TextView with this id.
        TextView title = (TextView) parent.findViewById(ViewIds.dayText);
        title.setText(DateFormatter.formatDate(item, false));
    }

    /**
     * Stores the map by reference; DayListBuilder.build passes its own map here.
     */
    void setFilters(Map<ListFilterKey, String[]> filters)
    {
        this.filters = filters;
    }

    /**
     * DayListBuilder.build passes CURATED here when no curation was chosen.
     */
    void setCuration(CurationFilter curation)
    {
        this.curation = curation;
    }
}
