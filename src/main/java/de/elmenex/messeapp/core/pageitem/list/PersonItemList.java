/*
 * Shows the exhibitors, events, event dates and news items linked to one person through
 * PersonBinding records, optionally limited to one person function. fetchData collects the linked
 * ids per item class in a LinkedHashMap. buildResultQuery turns each non-empty id list into an
 * asynchronous Realm query sorted by orderKey, and the merged result reaches the DataCallback
 * through a listener. The cell managers built in init choose layouts, bind cells, handle clicks
 * and attach actions for each item class, and populateState groups the rows into titled sections.
 * init must run before any of these and before close, which releases the three repositories init
 * builds.
 */
package de.elmenex.messeapp.core.pageitem.list;

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;
import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.listutil.MergedRealmList;
import app.model3.PersonBinding;
import app.news.NewsItem;
import app.news.NewsItemRepository;
import app.res.ResourceIds;

import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder;
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager;
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmModel;

import listing.RealmListProvider;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

import events.Event;
import eventdate.EventDate;
import eventdate.EventDateQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PersonItemList extends ListPageItem<RealmModel> {
    /**
     * Person whose bindings are listed; PersonItemListBuilder sets it before any data is fetched.
     */
    private String personId;
    /**
     * Optional filter on the binding's person function; null keeps all of the person's bindings.
     */
    private String personFunctionId;

    /**
     * Each manager handles one item class; all four are created in init and are null until then.
     */
    private ExhibitorCellManager personCellManager;
    private EventDateCellManager itemCellManager;
    private EventCellBinder functionCellManager;
    private NewsItemCellManager bookingCellManager;

    /**
     * Repositories built in init on the main and secondary realm and released in close.
     */
    private EventDateQuery functionComponent;
    private ExhibitorRepository personDataComponent;
    private NewsItemRepository bookingComponent;

    @Inject
    PersonItemList(AppComponent actionHandler, SponsorBannerManager sponsorBannerManager) {
        super(actionHandler, sponsorBannerManager);
    }

    /**
     * Builds one query per class that has ids, matching records whose realmId is in the list,
     * sorted by orderKey and run with findAllAsync, and wraps them all in a MergedRealmList.
     * Because these are Realm in-queries, an id collected twice still matches its record only
     * once.
     */
    @NonNull
    private MergedRealmList buildResultQuery(Realm realm, Map<Class<?>, List<String>> elementsPerClass) {
        // Left as a raw list because it holds result sets of four different model types.
        List queries = new ArrayList<>();
        for (Class<?> clazz : elementsPerClass.keySet()) {
            List<String> ids = elementsPerClass.get(clazz);
            // A class whose bindings referenced nothing adds no query, so it contributes no rows.
            if (ids.isEmpty()) {
                continue;
            }
            // Any class other than these four is skipped, but fetchData only puts these four into
            // the map.
            if (clazz == Exhibitor.class) {
                queries.add(realm
                        .where(Exhibitor.class)
                        .in("realmId", ids.toArray(new String[ids.size()]))
                        .sort("orderKey")
                        .findAllAsync());
            } else if (clazz == Event.class) {
                queries.add(realm
                        .where(Event.class)
                        .in("realmId", ids.toArray(new String[ids.size()]))
                        .sort("orderKey")
                        .findAllAsync());
            } else if (clazz == EventDate.class) {
                queries.add(realm
                        .where(EventDate.class)
                        .in("realmId", ids.toArray(new String[ids.size()]))
                        .sort("orderKey")
                        .findAllAsync());
            } else if (clazz == NewsItem.class) {
                queries.add(realm
                        .where(NewsItem.class)
                        .in("realmId", ids.toArray(new String[ids.size()]))
                        .sort("orderKey")
                        .findAllAsync());
            }
        }

        // The query order follows the order in which classes were first added to the map.
        return new MergedRealmList(queries);
    }

    /**
     * Gives the section heading for an item according to its class; any other type gets an empty
     * heading.
     */
    private static String itemLabel(RealmModel item) throws Exception {
        if (item instanceof Exhibitor) {
            return AppUtils.getResourceString(ResourceIds.exhibitors);
        } else if (item instanceof Event) {
            return AppUtils.getResourceString(ResourceIds.events);
        } else if (item instanceof EventDate) {
            return AppUtils.getResourceString(ResourceIds.event_dates);
        } else if (item instanceof NewsItem) {
            return AppUtils.getResourceString(ResourceIds.news);
        } else {
            return "";
        }
    }

    /**
     * Skips delivery when no callback was passed; otherwise it forwards every result the listener
     * receives.
     */
    private static void notifyResult(DataCallback dataCallback, MergedRealmList results) {
        if (dataCallback != null) {
            dataCallback.onDataLoaded(results);
        }
    }

    /**
     * Lets the matching cell manager register its actions and returns the id that manager reports;
     * events and unknown types yield 0.
     */
    @Override
    public int getItemIdRes(RecyclerOptions recyclerOptions, RealmModel realmObject) {
        if (realmObject instanceof Exhibitor) {
            return personCellManager.addActions(recyclerOptions, (Exhibitor) realmObject);
        } else if (realmObject instanceof Event) {
            return 0;
        } else if (realmObject instanceof EventDate) {
            return itemCellManager.addActions(recyclerOptions, (EventDate) realmObject);
        } else if (realmObject instanceof NewsItem) {
            return bookingCellManager.addActions(recyclerOptions, (NewsItem) realmObject);
        }
        return 0;
    }

    /**
     * isAssignableFrom also matches subclasses of the four model types, so subclass instances
     * still find a layout; any other class throws.
     */
    @Override
    public int getLayoutResForClass(Class<? extends RealmModel> clazz) {
        if (Exhibitor.class.isAssignableFrom(clazz)) {
            return personCellManager.getLayoutId();
        } else if (Event.class.isAssignableFrom(clazz)) {
            return functionCellManager.getLayoutId();
        } else if (EventDate.class.isAssignableFrom(clazz)) {
            return itemCellManager.getLayoutId();
        } else if (NewsItem.class.isAssignableFrom(clazz)) {
            return bookingCellManager.getLayoutId();
        } else {
            throw new IllegalArgumentException("unsupported item class: " + clazz);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * Package-private; PersonItemListBuilder.getValue fills it in.
     */
    void setPersonFunctionId(String personFunctionId) {
        this.personFunctionId = personFunctionId;
    }

    void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * No list provider is supplied; the data is loaded by the fetchData override below.
     */
    @Override
    protected RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        return null;
    }

    /**
     * Unlike onItemClick, which ignores an unsupported item class, this method throws for one.
     */
    @Override
    public void bindCell(View root, RealmModel realmObject) {
        if (realmObject instanceof Exhibitor) {
            personCellManager.bind(root, (Exhibitor) realmObject);
        } else if (realmObject instanceof Event) {
            functionCellManager.bind(root, (Event) realmObject);
        } else if (realmObject instanceof EventDate) {
            itemCellManager.bind(root, (EventDate) realmObject);
        } else if (realmObject instanceof NewsItem) {
            bookingCellManager.bind(root, (NewsItem) realmObject);
        } else {
            throw new IllegalArgumentException("unsupported item class: " + realmObject.getClass());
        }
    }

    @Override
    public void onItemClick(View root, RealmModel realmObject) {
        if (realmObject instanceof Exhibitor) {
            personCellManager.onItemClick(root, (Exhibitor) realmObject);
        } else if (realmObject instanceof Event) {
            functionCellManager.onItemClick(root, (Event) realmObject);
        } else if (realmObject instanceof EventDate) {
            itemCellManager.onItemClick(root, (EventDate) realmObject);
        } else if (realmObject instanceof NewsItem) {
            bookingCellManager.onItemClick(root, (NewsItem) realmObject);
        }
    }

    /**
     * Only exhibitors, event dates and news items get per-position actions; events and unknown
     * types get no listener.
     */
    @Override
    public void setItemListener(int position, RealmModel item, ItemCallback itemCallback) {
        if (item instanceof Exhibitor) {
            personCellManager.performAction(position, (Exhibitor) item, itemCallback);
        } else if (item instanceof Event) {
            // events get no view holder binding
        } else if (item instanceof EventDate) {
            itemCellManager.performAction(position, (EventDate) item, itemCallback);
        } else if (item instanceof NewsItem) {
            bookingCellManager.performAction(position, (NewsItem) item, itemCallback);
        }
    }

    /**
     * Forces section headers over the loaded items, with each heading taken from itemLabel, so it
     * names the item's class.
     */
    @Override
    public void populateState(ItemCounter itemcounter) {
        ListUtils.buildSections(
                itemcounter,
                getData(),
                PersonItemList::itemLabel,
                ListUtils.SectionMode.FORCE_SECTIONS);
    }

    /**
     * The tracking values are fixed constants, the same for every person shown.
     */
    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.PERSON.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.PERSON_BINDING_TO_ENTITY_LIST.toString();
    }

    /**
     * Returns empty params, so this page adds no extra tracking data.
     */
    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    /**
     * Example: person p1 has two bindings, one linking exhibitor [e1] and one linking [e1, e2],
     * and neither links anything else. The map ends as Exhibitor→[e1, e1, e2] plus empty lists for
     * the other three classes. Only the exhibitor query runs, and it returns e1 and e2.
     */
    @Override
    protected void fetchData(DataCallback<RealmModel> dataCallback, @Nullable String filter) {
        Realm realm = getCurrentActivity().getRealm();
        Map<Class<?>, List<String>> elementsPerClass = new LinkedHashMap<>();

        // joinPath builds the link path to the bound person's realmId.
        RealmQuery<PersonBinding> personsQuery = realm
                .where(PersonBinding.class)
                .equalTo(ListUtils.joinPath("person", "realmId"), personId);

        // Without a function id, every binding of the person counts.
        if (personFunctionId != null) {
            personsQuery.equalTo(ListUtils.joinPath("personFunction", "realmId"), personFunctionId);
        }

        // findAll runs synchronously on the activity's realm; only the per-class item queries run
        // asynchronously.
        for (PersonBinding personBinding : personsQuery.findAll()) {
            // Each list is created while handling the first binding, so the keys enter the map in
            // the order Exhibitor, Event, EventDate, NewsItem; with no bindings the map stays
            // empty.
            List<String> exhibitors = elementsPerClass.get(Exhibitor.class);
            if (exhibitors == null) {
                exhibitors = new ArrayList<>();
                elementsPerClass.put(Exhibitor.class, exhibitors);
            }
            // The chain only maps the linked objects to their ids; blockingGet returns at once
            // because fromIterable emits synchronously.
            exhibitors.addAll(Observable
                    .fromIterable(personBinding.getExhibitors())
                    .map(Exhibitor::getId)
                    .toList()
                    .blockingGet());

            List<String> functions = elementsPerClass.get(Event.class);
            if (functions == null) {
                functions = new ArrayList<>();
                elementsPerClass.put(Event.class, functions);
            }
            functions.addAll(Observable
                    .fromIterable(personBinding.getEvents())
                    .map(Event::getId)
                    .toList()
                    .blockingGet());

            List<String> items = elementsPerClass.get(EventDate.class);
            if (items == null) {
                items = new ArrayList<>();
                elementsPerClass.put(EventDate.class, items);
            }
            items.addAll(Observable
                    .fromIterable(personBinding.getEventDates())
                    .map(EventDate::getId)
                    .toList()
                    .blockingGet());

            List<String> bookings = elementsPerClass.get(NewsItem.class);
            if (bookings == null) {
                bookings = new ArrayList<>();
                elementsPerClass.put(NewsItem.class, bookings);
            }
            bookings.addAll(Observable
                    .fromIterable(personBinding.getNewsItems())
                    .map(NewsItem::getId)
                    .toList()
                    .blockingGet()
            );
        }

        // Results reach the callback only through this listener, once the asynchronous queries
        // deliver.
        buildResultQuery(realm, elementsPerClass)
                .setListener(realmResults -> notifyResult(dataCallback, realmResults));
    }

    /**
     * Must run before cells are bound or clicked. The exhibitor, event date and news item managers
     * each get a repository, while the event binder gets only the action handler.
     */
    @Override
    public void init() {
        Realm mainRealm = getCurrentActivity().getRealm();
        Realm searchRealm = getCurrentActivity().getSecondaryRealm();

        personDataComponent = ExhibitorRepository.builder().realm(mainRealm).secondaryRealm(searchRealm).build();
        functionComponent = EventDateQuery.builder().realm(mainRealm).secondaryRealm(searchRealm).build();
        bookingComponent = NewsItemRepository.builder().realm(mainRealm).secondaryRealm(searchRealm).build();

        personCellManager = new ExhibitorCellManager(actionHandler, personDataComponent);
        functionCellManager = new EventCellBinder(actionHandler);
        itemCellManager = new EventDateCellManager(actionHandler, functionComponent);
        bookingCellManager = new NewsItemCellManager(actionHandler, bookingComponent);
    }

    /**
     * Closes only the three repositories and needs init to have run first, since the fields are
     * null before that.
     */
    @Override
    public void close() {
        personDataComponent.close();
        functionComponent.close();
        bookingComponent.close();
    }
}
