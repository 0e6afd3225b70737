/*
 * Page that lists the exhibitors, events, event dates and news items bound to one person in one
 * person function. init builds a repository or query object and a cell manager for each of the
 * four types on the current activity's realms, and it must run before binding, clicks or close.
 * fetchData starts four asynchronous Realm queries, merges them into a MergedRealmList and hands
 * that list to the callback from its listener. Layout, binding and clicks dispatch on the item's
 * type. No RealmListProvider is used, so getDataSource returns null.
 */
package app.persons;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder;
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager;
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import events.Event;
import eventdate.EventDate;
import eventdate.EventDateQuery;
import event.EventQuery;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import listing.RealmListProvider;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.MergedRealmList;

import app.news.NewsItem;
import app.news.NewsItemRepository;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

public class PersonListPage extends ListPageItem<RealmModel> {
    /**
     * Four per-type data objects are opened in init and closed in close(); every one except
     * bindingSource is handed to a cell manager.
     */
    private ExhibitorRepository personSource;
    private EventQuery bindingSource;
    private EventDateQuery bindingCache;
    private NewsItemRepository functionSource;

    private ExhibitorCellManager personCellManager;
    private EventCellBinder personBindingCellManager;
    private EventDateCellManager bindingCellManager;
    private NewsItemCellManager functionCellManager;

    /**
     * Set by PersonListBuilder.build(), which rejects null, and read by every query in
     * buildQueries.
     */
    private String personId;
    private String personFunctionId;

    @Inject
    PersonListPage(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
    }

    @NonNull
    private MergedRealmList buildQueries(Realm realm) {
        // A raw list, so results of four model types fit in one collection.
        List results = new ArrayList<>();

        // Each of the four queries matches personBindings on both the person id and the person
        // function id and sorts by orderKey. Each uses findAllAsync, so Realm fills the results
        // later instead of blocking here. Lists are added in the order exhibitors, events, event
        // dates, news items.
        results.add(realm.where(Exhibitor.class)
                .equalTo(ListUtils.joinPath("personBindings", "person", "realmId"), personId)
                .equalTo(ListUtils.joinPath("personBindings", "personFunction", "realmId"), personFunctionId)
                .sort("orderKey")
                .findAllAsync());

        results.add(realm.where(Event.class)
                .equalTo(ListUtils.joinPath("personBindings", "person", "realmId"), personId)
                .equalTo(ListUtils.joinPath("personBindings", "personFunction", "realmId"), personFunctionId)
                .sort("orderKey")
                .findAllAsync());

        results.add(realm.where(EventDate.class)
                .equalTo(ListUtils.joinPath("personBindings", "person", "realmId"), personId)
                .equalTo(ListUtils.joinPath("personBindings", "personFunction", "realmId"), personFunctionId)
                .sort("orderKey")
                .findAllAsync());

        results.add(realm.where(NewsItem.class)
                .equalTo(ListUtils.joinPath("personBindings", "person", "realmId"), personId)
                .equalTo(ListUtils.joinPath("personBindings", "personFunction", "realmId"), personFunctionId)
                .sort("orderKey")
                .findAllAsync());

        return new MergedRealmList(results);
    }

    /**
     * A null callback means the merged list is dropped; otherwise the merged list itself is
     * delivered, not a copy.
     */
    private static void deliverResults(ListPageItem.DataCallback dataCallback, MergedRealmList mergedRealmList) {
        if (dataCallback != null) {
            dataCallback.onDataLoaded(mergedRealmList);
        }
    }

    @Override
    public int getLayoutResForClass(Class<? extends RealmModel> cls) {
        // isAssignableFrom accepts subclasses, which Realm's managed objects are, being generated
        // proxy classes. Any other type throws.
        if (Exhibitor.class.isAssignableFrom(cls)) {
            return this.personCellManager.getLayoutId();
        } else if (Event.class.isAssignableFrom(cls)) {
            return this.personBindingCellManager.getLayoutId();
        } else if (EventDate.class.isAssignableFrom(cls)) {
            return this.bindingCellManager.getLayoutId();
        } else if (NewsItem.class.isAssignableFrom(cls)) {
            return this.functionCellManager.getLayoutId();
        }
        throw new IllegalArgumentException("unsupported item class: " + cls);
    }

    @Override
    public void populateState(ItemCounter itemCounter) {
        // Unlike the article page, no index function is used; only the size of the loaded data is
        // recorded.
        itemCounter.baseCount = getData().size();
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.PERSON_FUNCTION.toString();
    }

    @Override
    public void bindCell(View view, RealmModel realmObject) {
        // Unsupported types throw here, while onItemClick ignores them.
        if (realmObject instanceof Exhibitor) {
            this.personCellManager.bind(view, (Exhibitor) realmObject);
        } else if (realmObject instanceof Event) {
            this.personBindingCellManager.bind(view, (Event) realmObject);
        } else if (realmObject instanceof EventDate) {
            this.bindingCellManager.bind(view, (EventDate) realmObject);
        } else if (realmObject instanceof NewsItem) {
            this.functionCellManager.bind(view, (NewsItem) realmObject);
        } else {
            throw new IllegalArgumentException("unsupported item class: " + realmObject.getClass());
        }
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.PERSON_FUNCTION_LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void onItemClick(View view, RealmModel realmObject) {
        // An item of any other type is ignored without error.
        if (realmObject instanceof Exhibitor) {
            this.personCellManager.onItemClick(view, (Exhibitor) realmObject);
        } else if (realmObject instanceof Event) {
            this.personBindingCellManager.onItemClick(view, (Event) realmObject);
        } else if (realmObject instanceof EventDate) {
            this.bindingCellManager.onItemClick(view, (EventDate) realmObject);
        } else if (realmObject instanceof NewsItem) {
            this.functionCellManager.onItemClick(view, (NewsItem) realmObject);
        }
    }

    void setPersonFunctionId(String personFunctionId) {
        this.personFunctionId = personFunctionId;
    }

    void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public void close() {
        // Requires init to have run. All four data objects are closed, but the cell managers are
        // not.
        this.personSource.close();
        this.bindingSource.close();
        this.bindingCache.close();
        this.functionSource.close();
    }

    @Override
    public void init() {
        // The primary and secondary realms of the current activity are shared by all four data
        // objects.
        Realm realm = getCurrentActivity().getRealm();
        Realm secondaryRealm = getCurrentActivity().getSecondaryRealm();
        this.personSource = ExhibitorRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.bindingSource = EventQuery.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.bindingCache = EventDateQuery.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.functionSource = NewsItemRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.personCellManager = new ExhibitorCellManager(this.actionHandler, this.personSource);
        // EventCellBinder is the one manager given no data object.
        this.personBindingCellManager = new EventCellBinder(this.actionHandler);
        this.bindingCellManager = new EventDateCellManager(this.actionHandler, this.bindingCache);
        this.functionCellManager = new NewsItemCellManager(this.actionHandler, this.functionSource);
    }

    @Override
    public void fetchData(ListPageItem.DataCallback<RealmModel> dataCallback, @Nullable String searchText) {
        // Each call builds a new MergedRealmList with fresh queries on the primary realm. Results
        // reach the callback only through the listener.
        MergedRealmList mergedList = buildQueries(getCurrentActivity().getRealm());
        mergedList.setListener(mergedRealmList -> deliverResults(dataCallback, mergedRealmList));
    }

    @Override
    protected RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        return null;
    }
}
