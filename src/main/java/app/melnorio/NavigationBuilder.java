/*
 * Reads every MelnoRioItem row from the given Realm, turns each into a PageItem through the
 * AppComponent builders, and registers it with addPageItem. The static build entry creates one
 * instance, and processAll walks the query results, calling createItem for each on the calling
 * thread. createItem first resolves the item's attached file, looking in the app files directory
 * and then in the bundled assets. It then switches on the item type to pick and configure a
 * builder, and buildItem applies the shared id, title, subtitle and icon. An item whose file,
 * detail record, target or category type cannot be resolved produces no page and is skipped
 * without an error.
 */
package app.melnorio;

import android.graphics.Color;
import android.util.Log;

import app.listpage.ListType;

import app.entitytype.EntityType;

import app.contextstore.ShareContext;

import app.curated.EventDateList;

import app.exhibitor.Exhibitor;

import events.Event;
import eventdate.EventDate;

import app.model3.ProfileEntity;


import app.news.NewsItem;

import app.product.Product;

import app.res.AppGlobals;

import actions.AppComponent;
import actions.PageItem;
import actions.PageItemBuilder;

import calendar.CalendarEntryList;

import customentity.CustomEntity;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.DescriptionCellManager;
import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.list.cellmanager.PageCellManager;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.AssetFiles;

import repository.Entity;

import melnorio.MelnoRioItem;
import melnorio.MelnoRioItemBinding;

import io.realm.Realm;
import io.realm.RealmModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.CategoryUtils;

import org.jetbrains.annotations.NotNull;

import trademark.Trademark;

import imagefragment.ImageFragmentBuilder;

import io.reactivex.Observable;

/**
 * Creates UI elements from entries in the {@link MelnoRioItem} table of the database.
 */
public class NavigationBuilder {

    /**
     * Log tag used when build catches an exception.
     */
    private static final String TAG = "NavigationBuilder";

    /**
     * Where an item's attached file was found. EXISTS means the app files directory, IN_ASSETS
     * means only a bundled asset of the same name, and GONE means neither or no file at all; GONE
     * makes the file-backed item types produce no page.
     */
    private enum FileState {
        EXISTS, IN_ASSETS, GONE
    }

    /**
     * Database that items, bindings and detail records are queried from. It is held for the life
     * of the builder, which is a single build call.
     */
    private Realm realm;
    /**
     * Supplies every page builder and is also the registry that finished page items are added to.
     * It is read from the global cache when the instance is created.
     */
    private AppComponent dataProvider = AppGlobals.getCache().getAppComponent();

    private NavigationBuilder(Realm realm) {
        this.realm = realm;
    }

    /**
     * Appends textId to the inner list at groupPosition, first adding empty lists until that index
     * exists. For example, with two groups and groupPosition 4, empty lists are added at indexes
     * 2, 3 and 4, and the id lands in index 4. Skipped positions therefore become empty groups. A
     * negative position throws from get.
     */
    private void addToGroup(List<List<String>> groups, String textId, int groupPosition) {
        while (groupPosition >= groups.size()) {
            groups.add(new ArrayList<>());
        }
        groups.get(groupPosition).add(textId);
    }

    /**
     * Turns every MelnoRioItem into a page item and registers it. Any exception that reaches this
     * point stops the run and returns false. Items registered before the failure stay registered.
     */
    public static boolean build(Realm realm) {
        try {
            // A fresh builder is made for each call, so the Realm reference lives only for this
            // run.
            NavigationBuilder builder = new NavigationBuilder(realm);
            builder.processAll();
        } catch (Exception e) {
            // Only the exception's string form goes to the log; the stack trace is printed to
            // standard error.
            Log.e(TAG, "build: " + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void processAll() {
        // blockingForEach runs createItem synchronously for each result, so build returns only
        // after every item is handled. If createItem throws, the exception is rethrown here, which
        // ends the loop and leads build to return false.
        Observable.fromIterable(realm.where(MelnoRioItem.class).findAll())
                .blockingForEach(this::createItem);
    }

    /**
     * Converts each inner list to an array and keeps the group order. The empty array passed to
     * toArray only supplies the element type, so the result has one entry per group.
     */
    private String[][] toStringArrays(List<List<String>> listList) {
        List<String[]> groups = Observable.fromIterable(listList)
                .map(this::toStringArray)
                .toList()
                .blockingGet();
        String[][] out = new String[][]{};
        return groups.toArray(out);
    }

    /**
     * True when at least one row of clazz has a realmId field equal to realmId. DETAIL_ITEM uses
     * this so that a detail page is built only for a record that exists in the database.
     */
    private <E extends RealmModel & Entity> boolean existsInRealm(Class<E> clazz, String realmId) {
        return realm.where(clazz)
                .equalTo("realmId", realmId)
                .findFirst() != null;
    }

    @NotNull
    private FileState checkFileState(File file) {
        if (file == null) {
            return FileState.GONE;
        } else if (file.exists()) {
            return FileState.EXISTS;
        } else if (AssetFiles.INSTANCE.assetExists(file.getName())) {
            return FileState.IN_ASSETS;
        } else {
            return FileState.GONE;
        }
    }

    /**
     * Maps the item's category entity type string to an EntityType and builds a category list
     * under the item's category id, with the parent itself excluded. A null or unrecognised type
     * string yields null, and the caller then registers nothing. The page id is not set by this
     * builder chain; the CATEGORY_LIST_ITEM case sets it afterwards.
     */
    private PageItem createCategoryItem(MelnoRioItem item) {
        if (item.getCategoryEntityType() == null) {
            return null;
        }
        EntityType entityType;
        switch (item.getCategoryEntityType()) {
            case "news":                        entityType = EntityType.NEWS; break;
            case "event":                       entityType = EntityType.EVENT; break;
            case "eventdate":                   entityType = EntityType.EVENTDATE; break;
            case "trademark":                   entityType = EntityType.TRADEMARK; break;
            case "customentity":                entityType = EntityType.CUSTOM_ENTITY; break;
            case "joboffer":                    entityType = EntityType.JOBOFFER; break;
            case "product":                     entityType = EntityType.PRODUCT; break;
            // The strings and enum names differ here: "standregistration" maps to STAND_BINDING
            // and "organization" maps to EXHIBITOR.
            case "standregistration":           entityType = EntityType.STAND_BINDING; break;
            case "organization":                entityType = EntityType.EXHIBITOR; break;
            default :                           entityType = null; break;
        }
        if (entityType != null) {
            return dataProvider.categoryList().categoryType(entityType)
                    .parentCategoryId(item.getCategoryId())
                    .withTitle(item.getTitle())
                    .withSubtitle(item.getDescription())
                    .setIcon(item.getIcon())
                    .includeParent(false)
                    .build();
        }
        return null;
    }

    /**
     * The list is copied into a new ArrayList, and toArray with an empty template returns an array
     * sized to the list.
     */
    private String[] toStringArray(List<String> list) {
        return new ArrayList<>(list).toArray(new String[]{});
    }

    /**
     * Builds a menu layout from the item's child bindings. Each binding whose parent has this
     * item's realmId puts its child's realmId into the group at the binding's position. Bindings
     * are sorted by position, so bindings that share a position fill the same group in query
     * order. For example, children a and b at position 0 and c at position 2 give [[a, b], [],
     * [c]].
     */
    private String[][] collectMenuGroups(MelnoRioItem item) {
        List<List<String>> groups = new ArrayList<>();
        for (MelnoRioItemBinding binding : realm
                .where(MelnoRioItemBinding.class)
                .equalTo(CategoryUtils.fieldPath("parent", "realmId"), item.getRealmId())
                .sort("position")
                .findAll()) {
            // A binding whose child is null throws here, which ends processAll and makes build
            // return false.
            addToGroup(groups, binding.getChild().getRealmId(), binding.getPosition());
        }
        return toStringArrays(groups);
    }

    /**
     * Grouping value for COUNTRY_LIST_ITEM, passed as a method reference together with the
     * "country" attribute field.
     */
    private static String getCountryName(Exhibitor exhibitor) throws Exception {
        return exhibitor.getCountry();
    }

    /**
     * Grouping value for CITY_LIST_ITEM, passed together with the "city" attribute field.
     */
    private static String getCityName(Exhibitor exhibitor) throws Exception {
        return exhibitor.getCity();
    }

    /**
     * Resolves the attached file once and then picks a builder by item type. pageItem stays null,
     * and nothing is registered, when a file is GONE, a target or detail type is unknown, a detail
     * record is absent, or the item type has no case here.
     */
    private void createItem(MelnoRioItem item) {
        FileState fileState;
        PageItem pageItem = null;
        File file = null;

        if (item.getFile() != null) {
            // The file name is appended directly to the files path, so that path needs a trailing
            // separator for the file to be found.
            file = new File(AppUtils.getFilesPath() + item.getFile().getFileName());
            fileState = checkFileState(file);
        } else {
            fileState = FileState.GONE;
        }

        switch (item.getItemType()) {
            case ROUTING_ITEM:
                pageItem = buildItem(dataProvider.routing(), item);
                break;
            case INFO_ITEM:
                if (fileState != FileState.GONE) {
                    // A local file is passed by its bare name, while an asset gets a URL from
                    // AssetFiles. The PDF case below passes the absolute path instead.
                    String fileUrl = fileState == FileState.EXISTS ? file.getName() : AssetFiles.INSTANCE.getAssetUrl(file.getName());
                    boolean strict = item.isAutorotate();
                    pageItem = buildItem(dataProvider.infoPage().setUrl(fileUrl).setAutoRotate(strict), item);
                }
                break;
            case PDF_ITEM:
                if (fileState != FileState.GONE) {
                    String filePath = fileState == FileState.EXISTS ? file.getAbsolutePath()
                            : AssetFiles.INSTANCE.getAssetUrl(file.getName());
                    pageItem = buildItem(dataProvider.pdfPage().withLocalFile(filePath), item);
                }
                break;
            case IMAGE_ITEM:
                if (fileState != FileState.GONE) {
                    String fileUrl = fileState == FileState.EXISTS ? file.getName() : AssetFiles.INSTANCE.getAssetUrl(file.getName());
                    ImageFragmentBuilder builder = dataProvider.imagePage().withImageUrl(fileUrl);
                    if (item.getBackgroundColor() != null) {
                        // Color.parseColor throws IllegalArgumentException on a malformed color
                        // string, which ends the whole build.
                        builder.withBackgroundColor(Color.parseColor(item.getBackgroundColor()));
                    }
                    pageItem = buildItem(builder, item);
                }
                break;
            case WEB_ITEM:
                pageItem = buildItem(dataProvider.webPage().setUrl(item.getUrl()), item);
                break;
            // The four menu variants differ only in their builder and cell manager, and each gets
            // its groups from collectMenuGroups. PUBLIC_TRANSPORT_MENU_ITEM and MENU_ITEM share
            // the same menuPage builder.
            case FAVORITE_MENU_ITEM:
                pageItem = buildItem(dataProvider.favoriteMenuPage().setCellManager(new DescriptionCellManager()).setNaviItems(collectMenuGroups(item)), item);
                break;
            case PUBLIC_TRANSPORT_MENU_ITEM:
                pageItem = buildItem(dataProvider.menuPage().setCellManager(new PageCellManager()).setNaviItems(collectMenuGroups(item)), item);
                break;
            case CHILD_NUMBER_SUMMARIZING_MENU_ITEM:
                pageItem = buildItem(dataProvider.childCountMenuPage().setCellManager(new DescriptionCellManager()).setNaviItems(collectMenuGroups(item)), item);
                break;
            case MENU_ITEM:
                pageItem = buildItem(dataProvider.menuPage().setCellManager(new DescriptionCellManager()).setNaviItems(collectMenuGroups(item)), item);
                break;
            case COUNTRY_LIST_ITEM:
                // lastSegment keeps only the text after the last dot of the filter path, so
                // "a.b.123" becomes "123". A path without a dot, including null, is passed
                // unchanged.
                pageItem = buildItem(dataProvider.groupedExhibitorList()
                        .setAttributeField("country")
                        .setStringAttributeProvider(NavigationBuilder::getCountryName)
                        .withCategoryIds(lastSegment(item.getFilterPath())), item);
                break;
            case CITY_LIST_ITEM:
                pageItem = buildItem(dataProvider.groupedExhibitorList()
                        .setAttributeField("city")
                        .setStringAttributeProvider(NavigationBuilder::getCityName)
                        .withCategoryIds(lastSegment(item.getFilterPath())), item);
                break;
            case ORGANIZATION_LIST_ITEM:
                pageItem = buildItem(dataProvider.exhibitorList().withSortedCategoryIds(lastSegment(item.getFilterPath())), item);
                break;
            case EVENT_LIST_ITEM:
                pageItem = buildItem(dataProvider.eventList().filterByCategories(lastSegment(item.getFilterPath())), item);
                break;
            case EVENT_DATE_LIST_ITEM: {
                // ALL stays in place when mode is null or is none of the listed strings.
                EventDateList.TimeFilter timeFilter = EventDateList.TimeFilter.ALL;
                if (item.getMode() != null) {
                    switch (item.getMode()) {
                        case "whatsonnow":
                            timeFilter = EventDateList.TimeFilter.WHATS_ON_NOW;
                            break;
                        case "upcoming":
                            timeFilter = EventDateList.TimeFilter.UPCOMING;
                            break;
                        case "current":
                            timeFilter = EventDateList.TimeFilter.CURRENT;
                            break;
                        case "future":
                            timeFilter = EventDateList.TimeFilter.FUTURE_OR_ALL;
                            break;
                        case "today":
                            timeFilter = EventDateList.TimeFilter.TODAY;
                            break;
                    }
                }
                pageItem = buildItem(dataProvider.eventDateList().setCategoryIds(lastSegment(item.getFilterPath())).setSortOrder(timeFilter).setCurationFilter(item.getCuratedMode()), item);
                break;
            }
            case DAY_LIST_ITEM:
                // A null or unrecognised target leaves pageItem null, so no day list is
                // registered.
                if (item.getTarget() != null) {
                    switch (item.getTarget()) {
                        case "events":
                            pageItem = buildItem(dataProvider.eventDayList().setCategories(lastSegment(item.getFilterPath())), item);
                            break;
                        case "eventdates":
                            pageItem = buildItem(dataProvider.eventDateDayList().setCategoryIds(lastSegment(item.getFilterPath())).setCurationFilter(item.getCuratedMode()), item);
                            break;
                    }
                }
                break;
            case HALL_LIST_ITEM: {
                if (item.getTarget() != null) {
                    // The target string selects what a hall cell navigates to. If the target is
                    // not one of the three listed strings, navigationTarget stays null and no page
                    // is built.
                    NavigationCellBinder.NavigationTarget navigationTarget = null;
                    switch (item.getTarget()) {
                        case "organizations":
                            navigationTarget = NavigationCellBinder.NavigationTarget.EXHIBITORS;
                            break;
                        case "solrarix":
                            navigationTarget = NavigationCellBinder.NavigationTarget.SOLRARIX;
                            break;
                        case "standregistrations":
                            navigationTarget = NavigationCellBinder.NavigationTarget.STAND_BINDINGS;
                            break;
                    }
                    // The last segment of the filter path is used as the stand key list.
                    String hallName = lastSegment(item.getFilterPath());
                    if (navigationTarget != null) {
                        pageItem = buildItem(dataProvider.hallList().setListType(navigationTarget).setStandKeys(hallName), item);
                    }
                }
                break;
            }
            case SOLRARIX_ITEM:
                // This page is built without buildItem, so no subtitle is applied and the page id
                // is set on the created item. A settings flag, read at build time, chooses between
                // the interactive and the plain variant.
                pageItem = (AppGlobals.getCache().getSettings().isInteractiveSolraRixEnabled() ?
                        dataProvider.interactiveSolraRix() : dataProvider.solraRix())
                        .withTitle(item.getTitle()).setIcon(item.getIcon()).create();
                pageItem.setPageId(item.getRealmId());
                break;
            case JOB_OFFER_LIST_ITEM:
                pageItem = buildItem(dataProvider.jobOfferList().categoryIds(lastSegment(item.getFilterPath())), item);
                break;
            case NEWS_LIST_ITEM:
                pageItem = buildItem(dataProvider.newsList().withCategoryIds(lastSegment(item.getFilterPath())).withSourceIds(item.getNewsSourceId())
                        .withGroupMode(item.getCuratedModeType()), item);
                break;
            case PERSON_LIST_ITEM:
                pageItem = buildItem(dataProvider.personListPage().withPersonFunctionIds(item.getPersonFunctionId()), item);
                break;
            case PRODUCT_LIST_ITEM:
                pageItem = buildItem(dataProvider.productList().setCategoryIds(lastSegment(item.getFilterPath())), item);
                break;
            case TRADEMARK_LIST_ITEM:
                pageItem = buildItem(dataProvider.trademarkList().categories(lastSegment(item.getFilterPath())), item);
                break;
            case CATEGORY_LIST_ITEM:
                // createCategoryItem returns null for a null or unknown type, hence the check
                // before the page id is set.
                pageItem = createCategoryItem(item);
                if (pageItem != null) {
                    pageItem.setPageId(item.getRealmId());
                }
                break;
            case JOB_OFFER_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.jobOfferList().favoritesOnly(), item);
                break;
            case EVENT_DATE_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.eventDateList().favoritesOnly(), item);
                break;
            case NEWS_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.newsList().withFavoritesOnly(), item);
                break;
            case ORGANIZATION_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.exhibitorListPage().withHallScope(ListType.FAVORITES), item);
                break;
            case PERSON_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.personListPage().withPersonFunctionIds(item.getPersonFunctionId()).withFavoritesOnly(), item);
                break;
            case PRODUCT_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.productList().onlyFavorites(), item);
                break;
            case CATEGORY_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.categoryList().favorites(), item);
                break;
            case TRADEMARK_FAVORITE_LIST_ITEM:
                pageItem = buildItem(dataProvider.trademarkList().favoritesOnly(), item);
                break;
            case QRCODE_SCANNER_ITEM:
                pageItem = buildItem(dataProvider.qrCodeScanner(), item);
                break;
            case GLOBAL_SEARCH_ITEM:
                // The unified or global search page is chosen once per build from the current
                // settings.
                if (AppGlobals.getCache().getSettings().isUnifiedSearchEnabled()) {
                    pageItem = buildItem(dataProvider.unifiedSearch(), item);
                } else {
                    pageItem = buildItem(dataProvider.globalSearch(), item);
                }
                break;
            case DETAIL_ITEM: {
                // Each entity type string is checked against a table by realmId before its detail
                // builder is created. Unknown type strings or missing records leave detailBuilder
                // null, so nothing is registered.
                if (item.getDetailEntityType() != null) {
                    PageItemBuilder detailBuilder = null;
                    switch (item.getDetailEntityType()) {
                        case "customentity":
                            if (existsInRealm(CustomEntity.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.customEntityDetail().setDetailPageId(item.getDetailRealmId());
                            }
                            break;
                        case "trademark":
                            if (existsInRealm(Trademark.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.trademarkDetail().setTrademarkId(item.getDetailRealmId());
                            }
                            break;
                        case "event":
                            if (existsInRealm(Event.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.eventDetail().setEventId(item.getDetailRealmId());
                            }
                            break;
                        case "eventdate":
                            if (existsInRealm(EventDate.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.eventDateDetail().setEventDateId(item.getDetailRealmId());
                            }
                            break;
                        case "product":
                            if (existsInRealm(Product.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.productDetail().setProductId(item.getDetailRealmId());
                            }
                            break;
                        case "news":
                            if (existsInRealm(NewsItem.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.newsDetail().withNewsItemId(item.getDetailRealmId());
                            }
                            break;
                        case "organization":
                            if (existsInRealm(Exhibitor.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.exhibitorDetail().setExhibitorId(item.getDetailRealmId());
                            }
                            break;
                        case "joboffer":
                            if (existsInRealm(app.model.Event.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.galsaNex().setJobOfferId(item.getDetailRealmId());
                            }
                            break;
                        case "person":
                            if (existsInRealm(ProfileEntity.class, item.getDetailRealmId())) {
                                detailBuilder = dataProvider.personDetail().setPersonId(item.getDetailRealmId());
                            }
                            break;
                    }
                    if (detailBuilder != null) {
                        pageItem = buildItem(detailBuilder, item);
                    }
                }
                break;
            }
            case NOTE_LIST_ITEM:
                pageItem = buildItem(dataProvider.noteList(), item);
                break;
            case CALENDAR_ITEM_LIST_ITEM: {
                CalendarEntryList.EntryFilter entryFilter = CalendarEntryList.EntryFilter.ALL;
                // Calling equals on the literal means a null calendar entity type falls back to
                // ALL without throwing.
                if ("organization".equals(item.getCalendarEntityType())) {
                    entryFilter = CalendarEntryList.EntryFilter.EXHIBITOR;
                } else if ("eventdate".equals(item.getCalendarEntityType())) {
                    entryFilter = CalendarEntryList.EntryFilter.EVENT_DATE;
                }
                pageItem = buildItem(dataProvider.calendarList().setFilter(entryFilter), item);
                break;
            }
            case WHERE_AM_I_ITEM:
                // This case uses the exhibitor list page in the SOLRARIX_WHEREAMI cell mode rather
                // than a dedicated builder.
                pageItem = buildItem(dataProvider.exhibitorListPage()
                        .withCellMode(ExhibitorCellManager.CellMode.SOLRARIX_WHEREAMI), item);
                break;
            case UPDATE_DATA_ITEM:
                pageItem = buildItem(dataProvider.updateData(), item);
                break;
            case SELFIECAM_ITEM:
                pageItem = buildItem(dataProvider.selfieCam(), item);
                break;
            case MATCHMAKING_ITEM:
                pageItem = buildItem(dataProvider.matchmaking(), item);
                break;
        }

        // The sort order is applied to every page produced above before it is registered,
        // including the pages that were built without buildItem.
        if (pageItem != null) {
            pageItem.setSortOrder(item.getSortOrder());
            addNavigationItem(item, pageItem);
        }
    }

    /**
     * Copies the item's share context onto the page only when one is set, then registers the page
     * with the data provider.
     */
    private void addNavigationItem(MelnoRioItem item, PageItem pageItem) {
        ShareContext shareContext = item.getShareContext();
        if (shareContext != null) {
            pageItem.setShareContext(shareContext);
        }
        dataProvider.addPageItem(pageItem);
    }

    /**
     * Applies the fields that every builder-based page shares: realmId as the page id, title,
     * description as the subtitle, and icon. The page is then created. The generic bounds tie the
     * builder to its own page type.
     */
    private <B extends PageItemBuilder<B, T>, T extends PageItem> PageItem buildItem(PageItemBuilder<B, T> builder, MelnoRioItem item) {
        return builder.withPageId(item.getRealmId())
                .withTitle(item.getTitle())
                .withSubtitle(item.getDescription())
                .setIcon(item.getIcon()).create();
    }

    /**
     * Returns the part of the <code>name</code> string after the 
     * last dot character. <code>name.substring(name.lastIndexOf(".")+1)</code>
     *
     * @param name the string to be parsed 
     * @return the substring after the last dot character.
     */
    private String lastSegment(String name) {
        // Trimming happens only in the dotted case; null and dotless input come back unchanged and
        // untrimmed. A trailing dot gives an empty string, so "a." returns "".
        return name != null && name.contains(".") ?
                name.substring(name.lastIndexOf(".") + 1).trim() : name;
    }

}
