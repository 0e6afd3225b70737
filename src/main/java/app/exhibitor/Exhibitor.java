/*
 * Describes one exhibitor as a Realm-stored record. It holds contact and address text, hall and
 * stand location, media URLs, owned lists of related objects, and backlink results that Realm
 * fills from objects whose exhibitor field points here. Each stored field has a
 * realmGet$/realmSet$ pair from the generated proxy interface. The plain getters and setters read
 * or replace those same fields, several under names that differ from the field they touch. Setting
 * the name through realmSet$name also refreshes orderKey, and the connection status is kept as the
 * enum constant name in statusName. ExhibitorRepository in this document uses realmId, confirmed,
 * expiresAt and bitmask to merge incoming data with the cache and to drop records that no data
 * source still holds.
 */
package app.exhibitor;

import util.CategoryUtils;
import androidx.annotation.Nullable;

import category.CategoryBinding;

import repository.Entity;

import de.elmenex.messeapp.core.match.data.MatchConnectionStatus;

import eventdate.EventDate;

import app.model.Event;

import bradaro.StandBinding;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_exhibitor_ExhibitorRealmProxyInterface;

import app.news.NewsItem;

import org.jetbrains.annotations.NotNull;

import app.data.realm.RealmPageItem;

import app.model3.PersonBinding;

import app.product.Product;

import promotion.Promotion;

import dordator.RealmLink;

import sorting.Sortable;

import tags.Tag;

import trademark.Trademark;

/**
 * Realm persists the instance fields of this class, so adding, renaming or retyping one changes
 * the stored schema. The repository also queries realmId and confirmed by their field names given
 * as strings, so renaming either field breaks those queries.
 */
public class Exhibitor extends RealmObject implements Entity, Sortable, app_exhibitor_ExhibitorRealmProxyInterface {

    /**
     * Primary key: insertOrUpdate and copyToRealmOrUpdate in the repository replace the cached
     * object with the same realmId, and getId hands it out as the entity id.
     */
    @PrimaryKey
    public String realmId;
    /**
     * Written only by setSearchText, which stores the text exactly as given; nothing in this class
     * changes its case or reads it back.
     */
    private String lowerCaseSearchString;

    public String name;

    /**
     * Derived from name by realmSet$name through CategoryUtils.toOrderKey; it is not recomputed
     * when name is assigned any other way.
     */
    public String orderKey;

    @Nullable
    public Integer topOfTheListRank;

    @Nullable
    public String categoryName;

    public String description;

    @Nullable
    public String summary;

    @Nullable
    public String descriptionTitle;

    @Nullable
    public String imageUrl;

    @Nullable
    public String logoUrl;

    @Nullable
    public String webUrl;

    @Nullable
    public String email;

    @Nullable
    public String phone;

    @Nullable
    public String fax;

    @Nullable
    public String contactName;

    @Nullable
    public String store;

    @Nullable
    public String department;

    @Nullable
    public String street;

    @Nullable
    public String postCode;

    @Nullable
    public String city;

    @Nullable
    public String country;

    @Nullable
    public String language;

    @Nullable
    public String hallName;

    @Nullable
    public String standNumber;

    @Nullable
    public String hallNumber;

    @Nullable
    public Integer level;

    @Nullable
    public String region;

    /**
     * The repository sets this to true for each exhibitor it saves or finds by id, and
     * setAllConfirmed or setConfirmedWhere can reset it. An exhibitor still false when
     * collectUnconfirmed runs loses the current data source flag, and it is deleted once no flag
     * remains.
     */
    boolean confirmed;

    public boolean featured;

    public int sortOrder;

    public boolean dirty;

    public RealmList<Tag> links;

    public RealmList<RealmLink> flyers;

    public RealmList<Trademark> trademarks;

    public RealmList<RealmPageItem> documents;

    public RealmList<Product> products;

    /**
     * Backlinks: Realm computes these results from every StandBinding whose exhibitor field points
     * at this object, rather than storing them on the exhibitor, so they cannot be appended to.
     */
    @LinkingObjects("exhibitor")
    public RealmResults<StandBinding> standBindings;

    public RealmList<CategoryBinding> categoryBindings;

    public RealmList<PersonBinding> personBindings;

    /**
     * Like standBindings, this and the three following results are computed from objects whose
     * exhibitor field points here; getTags, getPhotos, getProducts and getSessions return them in
     * that order.
     */
    @LinkingObjects("exhibitor")
    public RealmResults<Promotion> tags;

    @LinkingObjects("exhibitor")
    public RealmResults<EventDate> eventDates;

    @LinkingObjects("exhibitor")
    public RealmResults<Event> jobOffers;

    @LinkingObjects("exhibitor")
    public RealmResults<NewsItem> newsItems;

    public long lastModified;

    public long createdAt;

    @Nullable
    public String updatedAt;

    /**
     * When the repository saves incoming data, it copies this value from the already cached record
     * with the same realmId. A fresh download therefore keeps the stored expiry instead of the
     * incoming one.
     */
    public long expiresAt;

    @Nullable
    public String tagline;

    @Nullable
    public String address;

    @Nullable
    public String mobile;

    @Nullable
    public String thumbnail;

    @Nullable
    public String logo;

    @Nullable
    public String extraInfo;

    @Nullable
    public String zipArea;

    @Nullable
    public String state;

    /**
     * Holds data-source flags, packed by BitmaskFlag.getBitmask and unpacked by parseBitmask in
     * the repository. An exhibitor held by two sources keeps both flags, and when
     * collectUnconfirmed clears the last one, the record is removed from the cache.
     */
    int bitmask;

    /**
     * Holds a MatchConnectionStatus constant name written by setConnectionStatus; null reads back
     * as UNDEFINED.
     */
    @Nullable
    String statusName;

    @Nullable
    String connectionInfo;

    @Nullable
    String connectionStatusText;

    /**
     * For a Realm proxy, the object context is injected before anything else. After that, the four
     * backlink fields behind setSessions, setPhotos, setProducts and setTags start out as null.
     */
    public Exhibitor() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setSessions(null);
        setPhotos(null);
        setProducts(null);
        setTags(null);
    }

    /**
     * A Realm proxy subclass overrides these realmGet$ and realmSet$ methods to read and write the
     * database; the bodies here only touch the plain fields of an unmanaged instance.
     */
    @Override
    public void realmSet$hallName(String hallName) {
        this.hallName = hallName;
    }

    @Override
    public String realmGet$hallName() {
        return this.hallName;
    }

    @Override
    public void realmSet$standBindings(RealmResults standBindings) {
        this.standBindings = standBindings;
    }

    @Override
    public void realmSet$tagline(String tagline) {
        this.tagline = tagline;
    }

    @Override
    public String realmGet$extraInfo() {
        return this.extraInfo;
    }

    @Override
    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$links(RealmList links) {
        this.links = links;
    }

    @Override
    public void realmSet$standNumber(String standNumber) {
        this.standNumber = standNumber;
    }

    @Override
    public RealmResults realmGet$standBindings() {
        return this.standBindings;
    }

    @Override
    public RealmList realmGet$products() {
        return this.products;
    }

    @Override
    public RealmList realmGet$links() {
        return this.links;
    }

    @Override
    public void realmSet$statusName(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public String realmGet$country() {
        return this.country;
    }

    @Override
    public void realmSet$webUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public String realmGet$descriptionTitle() {
        return this.descriptionTitle;
    }

    @Override
    public String realmGet$summary() {
        return this.summary;
    }

    @Override
    public String realmGet$mobile() {
        return this.mobile;
    }

    @Override
    public long realmGet$expiresAt() {
        return this.expiresAt;
    }

    @Override
    public String realmGet$standNumber() {
        return this.standNumber;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$fax(String fax) {
        this.fax = fax;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public String realmGet$region() {
        return this.region;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public long realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public String realmGet$store() {
        return this.store;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public String realmGet$language() {
        return this.language;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public void realmSet$personBindings(RealmList personBindings) {
        this.personBindings = personBindings;
    }

    @Override
    public void realmSet$extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String realmGet$contactName() {
        return this.contactName;
    }

    @Override
    public String realmGet$hallNumber() {
        return this.hallNumber;
    }

    @Override
    public String realmGet$address() {
        return this.address;
    }

    @Override
    public String realmGet$phone() {
        return this.phone;
    }

    @Override
    public String realmGet$department() {
        return this.department;
    }

    @Override
    public void realmSet$products(RealmList products) {
        this.products = products;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String realmGet$logoUrl() {
        return this.logoUrl;
    }

    @Override
    public String realmGet$realmId() {
        return this.realmId;
    }

    @Override
    public boolean realmGet$confirmed() {
        return this.confirmed;
    }

    @Override
    public int realmGet$bitmask() {
        return this.bitmask;
    }

    @Override
    public void realmSet$descriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    @Override
    public void realmSet$contactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public void realmSet$bitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public void realmSet$postCode(String postCode) {
        this.postCode = postCode;
    }

    @Override
    public String realmGet$statusName() {
        return this.statusName;
    }

    /**
     * The repository calls this inside a write transaction, since Realm rejects writes to a
     * managed object outside one.
     */
    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$logoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Realm does not allow the primary key of a managed object to change, so set it before the
     * object is first saved.
     */
    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String realmGet$postCode() {
        return this.postCode;
    }

    @Override
    public void realmSet$department(String department) {
        this.department = department;
    }

    @Override
    public String realmGet$street() {
        return this.street;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public RealmList realmGet$personBindings() {
        return this.personBindings;
    }

    @Override
    public int realmGet$sortOrder() {
        return this.sortOrder;
    }

    /**
     * The Entity id is the primary key unchanged, whereas the repository's record ids prefix it
     * with the entity kind name and a slash.
     */
    @Override
    public String getId() {
        return realmGet$realmId();
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
        // This is the only write to orderKey in the class, so name changes must go through this
        // setter to keep the sort key in step.
        this.orderKey = CategoryUtils.toOrderKey(name);
    }

    @Override
    public void realmSet$expiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public void realmSet$store(String store) {
        this.store = store;
    }

    /**
     * Turns the stored name back into the enum. A null name gives UNDEFINED; otherwise
     * Enum.valueOf looks up the exact constant name and throws IllegalArgumentException for a
     * string that matches none, so statusName should only be written through setConnectionStatus.
     */
    @NotNull
    public MatchConnectionStatus getConnectionStatus() {
        if (realmGet$statusName() == null) {
            return MatchConnectionStatus.UNDEFINED;
        }
        else {
            return MatchConnectionStatus.valueOf(realmGet$statusName());
        }
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    /**
     * Returns the EventDate backlinks held in eventDates, the same reference that setPhotos
     * replaces.
     */
    public RealmResults getPhotos() {
        return eventDates;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$logo() {
        return this.logo;
    }

    /**
     * Returns the Event backlinks held in jobOffers; the owned products list is read through
     * getNews or realmGet$products.
     */
    public RealmResults getProducts() {
        return jobOffers;
    }

    @Override
    public String realmGet$zipArea() {
        return this.zipArea;
    }

    @Override
    public String realmGet$webUrl() {
        return this.webUrl;
    }

    @Override
    public RealmList realmGet$trademarks() {
        return this.trademarks;
    }

    /**
     * Returns the NewsItem backlinks, which setSessions replaces and the constructor starts as
     * null.
     */
    public RealmResults<NewsItem> getSessions() {
        return newsItems;
    }

    public RealmList<Product> getNews() {
        return products;
    }

    /**
     * Returns the owned trademarks list, the same one realmGet$trademarks gives.
     */
    public RealmList<Trademark> getVideos() {
        return trademarks;
    }

    @Override
    public void realmSet$zipArea(String zipArea) {
        this.zipArea = zipArea;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String realmGet$tagline() {
        return this.tagline;
    }

    public RealmResults getTags() {
        return tags;
    }

    @Override
    public void realmSet$level(Integer level) {
        this.level = level;
    }

    @Override
    public boolean realmGet$featured() {
        return this.featured;
    }

    public void setPhotos(RealmResults photos) {
        this.eventDates = photos;
    }

    @Override
    public String realmGet$fax() {
        return this.fax;
    }

    /**
     * Replaces the jobOffers reference that getProducts returns; the constructor passes null here.
     */
    public void setProducts(RealmResults products) {
        this.jobOffers = products;
    }

    @Override
    public void realmSet$categoryBindings(RealmList categoryBindings) {
        this.categoryBindings = categoryBindings;
    }

    @Override
    public String realmGet$thumbnail() {
        return this.thumbnail;
    }

    public void setSessions(RealmResults sessions) {
        this.newsItems = sessions;
    }

    @Override
    public RealmList realmGet$categoryBindings() {
        return this.categoryBindings;
    }

    public void setTags(RealmResults tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$updatedAt() {
        return this.updatedAt;
    }

    /**
     * status must not be null, since its name() is read. The name round-trips through
     * getConnectionStatus: setting UNDEFINED stores "UNDEFINED", and that reads back as UNDEFINED.
     */
    public void setConnectionStatus(@NotNull MatchConnectionStatus status) {
        realmSet$statusName(status.name());
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public String realmGet$city() {
        return this.city;
    }

    @Override
    public Integer realmGet$level() {
        return this.level;
    }

    @Override
    public void realmSet$flyers(RealmList flyers) {
        this.flyers = flyers;
    }

    @Override
    public void realmSet$street(String street) {
        this.street = street;
    }

    @Override
    public String realmGet$state() {
        return this.state;
    }

    @Override
    public RealmList realmGet$documents() {
        return this.documents;
    }

    @Override
    public void realmSet$trademarks(RealmList trademarks) {
        this.trademarks = trademarks;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public void realmSet$hallNumber(String hallNumber) {
        this.hallNumber = hallNumber;
    }

    @Override
    public RealmList realmGet$flyers() {
        return this.flyers;
    }

    @Override
    public void realmSet$documents(RealmList documents) {
        this.documents = documents;
    }

    @Override
    public long realmGet$lastModified() {
        return this.lastModified;
    }

    /**
     * Returns the RealmLink list held in flyers; the Tag list in the links field is reached
     * through realmGet$links.
     */
    public RealmList<RealmLink> getLinks() {
        return this.flyers;
    }

    /**
     * The sort key of the exhibitor: its name in search and sort form.
     */
    public String getOrderKey() {
        return orderKey;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the same value as getName.
     */
    public String getExhibitorName() {
        return name;
    }

    public String getRealmId() {
        return realmId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHallName() {
        return hallName;
    }

    public String getStandNumber() {
        return standNumber;
    }

    /**
     * To link a stand, set the exhibitor field on a StandBinding; these results are derived from
     * it rather than stored on the exhibitor.
     */
    public RealmResults<StandBinding> getStandBindings() {
        return standBindings;
    }

    /**
     * Unlike the stand bindings, this is an owned list stored on the exhibitor itself, so bindings
     * are added to it directly within a write transaction when the object is managed.
     */
    public RealmList<CategoryBinding> getCategoryBindings() {
        return categoryBindings;
    }

    public String getConnectionInfo() {
        return connectionInfo;
    }

    public void setConnectionInfo(String connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public String getConnectionStatusText() {
        return connectionStatusText;
    }

    public void setConnectionStatusText(String connectionStatusText) {
        this.connectionStatusText = connectionStatusText;
    }

    public void setSearchText(String searchText) {
        this.lowerCaseSearchString = searchText;
    }
}
