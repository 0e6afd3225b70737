/*
 * A list page that shows the RealmLink entries attached to one entity. fetchData switches on
 * entityType, opens the matching repository or query in a try-with-resources block, reads the
 * links of the entity with entityId, stores them in items and hands them to the callback. Cell
 * layout, binding and clicks are delegated to an ItemCellBinder created in init(), so init() must
 * run before any cell is bound, and fetchData must run before populateState. Tracking reports the
 * entity's type and id.
 */
package app.pagelist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import de.elmenex.messeapp.core.list.cellmanager.ItemCellBinder;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import eventdate.EventDateQuery;
import event.EventQuery;

import app.exhibitor.ExhibitorRepository;

import io.realm.Realm;
import io.realm.RealmObject;

import app.model.JobOfferQuery;

import listing.RealmListProvider;

import app.listengine.state.ItemCounter;

import app.news.NewsItemRepository;

import app.product.ProductRepository;

import dordator.RealmLink;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

import trademark.TrademarkQuery;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * List page showing the DordaTor of one entity, chosen by entityType and entityId. Both are set
 * by ListPageBuilder.
 */
public class ListPage extends ListPageItem<RealmLink> {

    /**
     * A switch on a null enum throws NullPointerException, so fetchData needs this set;
     * ListPageBuilder refuses to build a page without it.
     */
    private EntityType entityType;
    private String entityId;
    /**
     * Created in init(); it is null before that.
     */
    private ItemCellBinder cellManager;
    /**
     * The last fetched list; populateState reads its size, so it is null until fetchData has run.
     */
    private List<RealmLink> items;

    @Inject
    ListPage(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
    }

    @Override
    public void init() {
        cellManager = new ItemCellBinder();
    }

    @Override
    public void close() {
        // nothing
    }

    @Override
    public int getLayoutResForClass(Class<? extends RealmLink> className) {
        // Returns the same layout for every item class.
        return cellManager.getLayoutId();
    }

    @Override
    public void populateState(ItemCounter counter) {
        counter.baseCount = items.size();
    }

    @Override
    public void bindCell(View cellView, RealmLink realmLink) {
        cellManager.bind(cellView, realmLink);
    }

    @Override
    public void onItemClick(View cellView, RealmLink realmLink) {
        cellManager.onItemClick(cellView, realmLink);
    }

    @Override
    protected void fetchData(DataCallback<RealmLink> callback, @Nullable String searchPattern) {
        // Reset first, so a type without a branch, such as PROMOTION, yields an empty list rather
        // than the previous results.
        items = Collections.emptyList();

        switch (entityType) {
            case EXHIBITOR:
                items = loadExhibitors();
                break;
            case EVENT:
                items = loadEvents();
                break;
            case EVENT_DATE:
                items = loadEventDates();
                break;
            case PRODUCT:
                items = loadProducts();
                break;
            case TRADEMARK:
                items = loadTrademarks();
                break;
            case NEWS_ITEM:
                items = loadNews();
                break;
            case JOBOFFER:
                items = loadJobOffers();
                break;
        }

        // items is updated even when no callback is given.
        if(callback != null){
            callback.onDataLoaded(items);
        }
    }

    private List<RealmLink> loadEvents() {
        List<RealmLink> result;
        try(EventQuery query = EventQuery.builder().build()) {
            // The entity with entityId must exist, because getLinks() is called directly on the
            // lookup result.
            result = query.findByRealmId(entityId).getLinks();
        }
        return result;
    }

    private List<RealmLink> loadEventDates() {
        List<RealmLink> result;
        try(EventDateQuery query = EventDateQuery.builder().build()) {
            result = query.findByRealmId(entityId).getLinks();
        }
        return result;
    }

    private List<RealmLink> loadExhibitors() {
        List<RealmLink> result;
        try(ExhibitorRepository repository = ExhibitorRepository.builder().build()) {
            result = repository.findByRealmId(entityId).getLinks();
        }
        return result;
    }

    private List<RealmLink> loadProducts() {
        List<RealmLink> result;
        try(ProductRepository repository = ProductRepository.builder().build()) {
            result = repository.findByRealmId(entityId).getLinks();
        }
        return result;
    }

    private List<RealmLink> loadTrademarks() {
        List<RealmLink> result;
        try(TrademarkQuery query = TrademarkQuery.builder().build()) {
            result = query.findByRealmId(entityId).getLinks();
        }
        return result;
    }

    private List<RealmLink> loadJobOffers() {
        List<RealmLink> result;
        try(JobOfferQuery query = JobOfferQuery.builder().build()) {
            // Job offers expose their links through the attachments field rather than getLinks().
            result = query.findByRealmId(entityId).attachments;
        }
        return result;
    }

    private List<RealmLink> loadNews() {
        List<RealmLink> result;
        try(NewsItemRepository repository = NewsItemRepository.builder().build()) {
            // News items are looked up with findItem rather than findByRealmId.
            result = repository.findItem(entityId).getLinks();
        }
        return result;
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // The enum constant's name, such as "EVENT_DATE".
        return entityType.toString();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.PAGE_LINK.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // Only the third and fourth parameters are filled: the entity id and the type name.
        return new TrackingParams(null, null, entityId, entityType.toString(), null);
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    protected RealmListProvider<? extends RealmObject, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
        // No RealmListProvider is given; the rows come from fetchData.
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * Package-private, so ListPageBuilder in this package sets these after obtaining the page.
     */
    void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public enum EntityType {
        EXHIBITOR,
        EVENT,
        EVENT_DATE,
        PRODUCT,
        TRADEMARK,
        NEWS_ITEM,
        /**
         * No branch in fetchData handles this type, so such a page lists nothing.
         */
        PROMOTION,
        JOBOFFER;
    }
}
