/*
 * List page showing the entries marked in the calendar. It reads the EntityRecord entries in the
 * secondary realm whose calendarLookupKey is above zero and splits their names into exhibitor ids
 * and event date ids. It then queries the primary realm for those exhibitors and event dates,
 * sorted by orderKey. The filter set by the builder decides whether one or both result sets go
 * into the MergedRealmList, whose listener passes the merged list to the data callback. Binding,
 * clicks and layouts are routed by item class to one of the two cell managers created in init(),
 * so init() must run before any cell is bound.
 */
package calendar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import app.data.entity.EntityRecord;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.MergedRealmList;

import app.res.AppGlobals;
import app.res.ResourceIds;

import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager;
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import listing.RealmListProvider;

import model.EntityKind;

import javax.inject.Inject;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

import eventdate.EventDate;
import eventdate.EventDateQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * List page item showing the calendar's exhibitor and event date entries,
 * each sorted by "orderKey" and merged into one list.
 */
public class CalendarEntryList extends ListPageItem<RealmModel> {

    public enum EntryFilter {
        ALL,
        EXHIBITOR,
        EVENT_DATE
    }

    private ExhibitorCellManager exhibitorCellManager;
    private EventDateCellManager eventDateCellManager;
    private ExhibitorRepository exhibitorRepository;
    private EventDateQuery eventDateQuery;
    /**
     * Set by CalendarEntryListBuilder.getValue. buildSections and getTrackingInfo read it, so it
     * must be set before fetchData runs.
     */
    private EntryFilter filter;

    @Inject
    CalendarEntryList(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
    }

    @Override
    public void init() {
        exhibitorRepository = ExhibitorRepository.builder()
                .realm(AppGlobals.getCache().getPrimaryRealm())
                .secondaryRealm(AppGlobals.getCache().getSecondaryRealm())
                .build();
        eventDateQuery = EventDateQuery.builder()
                .realm(AppGlobals.getCache().getPrimaryRealm())
                .secondaryRealm(AppGlobals.getCache().getSecondaryRealm())
                .build();
        exhibitorCellManager = new ExhibitorCellManager(actionHandler, exhibitorRepository);
        eventDateCellManager = new EventDateCellManager(actionHandler, eventDateQuery);
    }

    @Override
    public void close() {
        exhibitorRepository.close();
        eventDateQuery.close();
    }

    @NonNull
    private MergedRealmList buildSections(Realm realm, List<String> exhLookups, List<String> eventDateLookups) {
        RealmResults<Exhibitor> exhibitors = null;
        RealmResults<EventDate> eventDates = null;

        // A query is built only for a non-empty id list. Otherwise that result stays null and is
        // passed to MergedRealmList as null.
        if(!exhLookups.isEmpty()) {
            // findAllAsync returns at once, and the results fill in later.
            exhibitors = realm.where(Exhibitor.class)
                    .in("realmId", exhLookups.toArray(new String[exhLookups.size()]))
                    .sort("orderKey").findAllAsync();
        }

        if(!eventDateLookups.isEmpty()) {
            eventDates = realm.where(EventDate.class)
                    .in("realmId", eventDateLookups.toArray(new String[eventDateLookups.size()]))
                    .sort("orderKey").findAllAsync();
        }

        MergedRealmList sections;
        // filter must be non-null, because a switch on a null enum throws NullPointerException.
        // Example: EVENT_DATE with no event date ids passes a null result.
        switch (filter) {
            case EXHIBITOR:
                sections = new MergedRealmList(exhibitors);
                break;
            case EVENT_DATE:
                sections = new MergedRealmList(eventDates);
                break;
            case ALL:
            default:
                sections = new MergedRealmList(exhibitors, eventDates);
        }
        return sections;
    }

    private static void notifyResult(DataCallback<RealmModel> cb, MergedRealmList result) {
        if (cb != null) {
            cb.onDataLoaded(result);
        }
    }

    /**
     * Serves as the section label, so items are grouped under the exhibitor or event date label.
     * Any other type gets an empty label.
     */
    private static String getItemTypeLabel(RealmModel item) throws Exception {
        if(item instanceof Exhibitor) {
            return AppUtils.getResourceString(ResourceIds.exhibitorLabel);
        } else if(item instanceof EventDate) {
            return AppUtils.getResourceString(ResourceIds.eventDateLabel);
        } else {
            return "";
        }
    }


    @Override
    protected RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        // This page builds its data itself in fetchData instead of through a list provider.
        return null;
    }

    @Override
    protected void fetchData(final DataCallback<RealmModel> callback, @Nullable String search) {

        Realm primaryRealm = AppGlobals.getCache().getPrimaryRealm();
        Realm secondaryRealm = AppGlobals.getCache().getSecondaryRealm();

        // A record's name holds the realmId of the matching entry in the primary realm.
        RealmResults<EntityRecord> entityRecords = secondaryRealm.where(EntityRecord.class)
                .greaterThan("calendarLookupKey", 0)
                .findAll();

        List<String> exhLookups = new ArrayList<>();
        List<String> eventDateLookups = new ArrayList<>();

        // Records of any other kind are skipped.
        for (EntityRecord record : entityRecords) {
            if(EntityKind.EXHIBITOR == record.getKind()) {
                exhLookups.add(record.getName());
            } else if(EntityKind.EVENT_DATE == record.getKind()) {
                eventDateLookups.add(record.getName());
            }
        }
        MergedRealmList mergedList = buildSections(primaryRealm, exhLookups, eventDateLookups);
        // The callback is reached only through this listener, not before fetchData returns.
        mergedList.setListener(merged -> notifyResult(callback, merged));
    }

    @Override
    public void populateState(ItemCounter state) {
        ListUtils.buildSections(state, getData(),
                CalendarEntryList::getItemTypeLabel,
                ListUtils.SectionMode.FORCE_SECTIONS);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.CALENDAR_ENTRY.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.CALENDAR_ENTRY_LIST.toString();
    }

    @Override
    public String getDisplayTitle() {
        // Example: a base title of Calendar with 3 items gives Calendar (3). With 0 items, no
        // count is shown.
        final long count = getItemCount();
        if(count > 0) {
            return super.getDisplayTitle() + " (" + count + ")";
        } else {
            return super.getDisplayTitle();
        }
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public int getLayoutResForClass(Class<? extends RealmModel> clazz) {
        if(Exhibitor.class.isAssignableFrom(clazz)) {
            return exhibitorCellManager.getLayoutId();
        }
        if(EventDate.class.isAssignableFrom(clazz)) {
            return eventDateCellManager.getLayoutId();
        }
        throw new IllegalArgumentException("unsupported item class: " + clazz);
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams(null, null, filter.toString(),
                AnalyticsTracker.ScreenName.CALENDAR_ENTRY_LIST.toString(), null);
    }

    void setFilter(EntryFilter filter) {
        this.filter = filter;
    }

    @Override
    public void bindCell(View view, RealmModel item) {
        if(item instanceof Exhibitor) {
            exhibitorCellManager.bind(view, (Exhibitor) item);
        } else if(item instanceof EventDate) {
            eventDateCellManager.bind(view, (EventDate) item);
        } else {
            throw new IllegalArgumentException("unsupported item class: " + item.getClass());
        }
    }

    @Override
    public void onItemClick(View view, RealmModel item) {
        if(item instanceof Exhibitor) {
            exhibitorCellManager.onItemClick(view, (Exhibitor) item);
        } else if(item instanceof EventDate) {
            eventDateCellManager.onItemClick(view, (EventDate) item);
        }
    }

    @Override public boolean isMultiSelect() { return false; }

    @Override
    public int getItemCount() {
        return getData().size();
    }

}
