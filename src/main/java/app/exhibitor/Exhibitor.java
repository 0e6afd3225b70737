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
 * Cached exhibitor as stored in Realm. Each accessor from the implemented interfaces reads or
 * writes exactly one field. ExhibitorRepository keeps this object's data sources in bitmask and
 * its freshness in confirmed.
 */
public class Exhibitor extends RealmObject implements Entity, Sortable, app_exhibitor_ExhibitorRealmProxyInterface {

    @PrimaryKey
    public String realmId;
    private String lowerCaseSearchString;

    public String name;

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
     * Set to true whenever the repository saves or looks up this exhibitor. A record still false
     * during a sweep loses the current data source and is deleted once no source holds it.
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

    @LinkingObjects("exhibitor")
    public RealmResults<StandBinding> standBindings;

    public RealmList<CategoryBinding> categoryBindings;

    public RealmList<PersonBinding> personBindings;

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
     * On save, the repository overwrites this with the value from the record already cached under
     * the same realmId, so re-imported data keeps the earlier expiry.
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
     * Encoded set of data sources holding this exhibitor, written through BitmaskFlag.getBitmask
     * and read back through BitmaskFlag.parseBitmask. An empty decoded set means no source holds
     * it any more.
     */
    int bitmask;

    /**
     * Holds the name() of a MatchConnectionStatus constant, or null for UNDEFINED. Any other text
     * makes getConnectionStatus throw.
     */
    @Nullable
    String statusName;

    @Nullable
    String connectionInfo;

    @Nullable
    String connectionStatusText;

    /**
     * The four query-result fields below start as null, so callers of getSessions, getPhotos,
     * getProducts and getTags must expect null.
     */
    public Exhibitor() {
        // Realm-generated proxy subclasses need their object context injected before any field is
        // touched. Plain unmanaged instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setSessions(null);
        setPhotos(null);
        setProducts(null);
        setTags(null);
    }

    @Override
    public void B3(String hallName) {
        this.hallName = hallName;
    }

    @Override
    public String B6() {
        return this.hallName;
    }

    @Override
    public void C(RealmResults events) {
        this.standBindings = events;
    }

    @Override
    public void C6(String tagline) {
        this.tagline = tagline;
    }

    @Override
    public String C7() {
        return this.extraInfo;
    }

    @Override
    public void D0(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void D5(String country) {
        this.country = country;
    }

    @Override
    public void E(RealmList links) {
        this.links = links;
    }

    @Override
    public void E3(String standNumber) {
        this.standNumber = standNumber;
    }

    @Override
    public RealmResults F() {
        return this.standBindings;
    }

    @Override
    public RealmList F2() {
        return this.products;
    }

    @Override
    public RealmList G() {
        return this.links;
    }

    @Override
    public void G1(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public String G4() {
        return this.country;
    }

    @Override
    public void G6(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public void H(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void H4(String summary) {
        this.summary = summary;
    }

    @Override
    public String I1() {
        return this.descriptionTitle;
    }

    @Override
    public String Ia() {
        return this.summary;
    }

    @Override
    public String J() {
        return this.mobile;
    }

    @Override
    public long J1() {
        return this.expiresAt;
    }

    @Override
    public String L8() {
        return this.standNumber;
    }

    @Override
    public void Lb(String logo) {
        this.logo = logo;
    }

    @Override
    public void M9(String fax) {
        this.fax = fax;
    }

    @Override
    public void N0(String state) {
        this.state = state;
    }

    @Override
    public String N8() {
        return this.region;
    }

    @Override
    public void O(String address) {
        this.address = address;
    }

    @Override
    public long O5() {
        return this.createdAt;
    }

    @Override
    public String Pb() {
        return this.store;
    }

    @Override
    public void R4(String region) {
        this.region = region;
    }

    @Override
    public String R8() {
        return this.language;
    }

    @Override
    public void S5(String language) {
        this.language = language;
    }

    @Override
    public String S7() {
        return this.categoryName;
    }

    @Override
    public void T1(RealmList offers) {
        this.personBindings = offers;
    }

    @Override
    public void T6(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String T7() {
        return this.contactName;
    }

    @Override
    public String U6() {
        return this.hallNumber;
    }

    @Override
    public String W() {
        return this.address;
    }

    @Override
    public String X0() {
        return this.phone;
    }

    @Override
    public String X1() {
        return this.department;
    }

    @Override
    public void Xa(RealmList news) {
        this.products = news;
    }

    @Override
    public void Y4(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String Y9() {
        return this.logoUrl;
    }

    @Override
    public String a() {
        return this.realmId;
    }

    @Override
    public boolean b() {
        return this.confirmed;
    }

    @Override
    public int c() {
        return this.bitmask;
    }

    @Override
    public void c2(String title) {
        this.descriptionTitle = title;
    }

    @Override
    public void c9(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public void d(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public void d0(String zip) {
        this.postCode = zip;
    }

    @Override
    public String d1() {
        return this.statusName;
    }

    @Override
    public void e(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public String e2() {
        return this.imageUrl;
    }

    @Override
    public void e7(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void eb(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public void f(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String f0() {
        return this.postCode;
    }

    @Override
    public void f2(String department) {
        this.department = department;
    }

    @Override
    public String f6() {
        return this.street;
    }

    @Override
    public void f7(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String g() {
        return this.description;
    }

    @Override
    public RealmList g2() {
        return this.personBindings;
    }

    @Override
    public int g8() {
        return this.sortOrder;
    }

    /**
     * The id is realmId. The repository queries the "realmId" field with it and builds the
     * EntityRecord key from it.
     */
    @Override
    public String getId() {
        return a();
    }

    @Override
    public void h(String exhibitorName) {
        this.name = exhibitorName;
        this.orderKey = CategoryUtils.toOrderKey(exhibitorName);
    }

    @Override
    public void h1(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public void hb(String store) {
        this.store = store;
    }

    /**
     * Maps the stored status name back to the enum. A missing name gives UNDEFINED instead of an
     * exception.
     */
    @NotNull
    public MatchConnectionStatus getConnectionStatus() {
        if (d1() == null) {
            return MatchConnectionStatus.UNDEFINED;
        }
        else {
            // Enum.valueOf throws IllegalArgumentException if the stored text is not exactly a
            // constant name, so statusName must only be written through setConnectionStatus or
            // with name() values.
            return MatchConnectionStatus.valueOf(d1());
        }
    }

    @Override
    public String i() {
        return this.name;
    }

    @Override
    public void i0(String email) {
        this.email = email;
    }

    public RealmResults getPhotos() {
        return eventDates;
    }

    @Override
    public void j(String description) {
        this.description = description;
    }

    @Override
    public void j3(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String j6() {
        return this.logo;
    }

    public RealmResults getProducts() {
        return jobOffers;
    }

    @Override
    public String k() {
        return this.zipArea;
    }

    @Override
    public String k5() {
        return this.webUrl;
    }

    @Override
    public RealmList k7() {
        return this.trademarks;
    }

    public RealmResults<NewsItem> getSessions() {
        return newsItems;
    }

    public RealmList<Product> getNews() {
        return products;
    }

    public RealmList<Trademark> getVideos() {
        return trademarks;
    }

    @Override
    public void l(String postalCode) {
        this.zipArea = postalCode;
    }

    @Override
    public String l0() {
        return this.email;
    }

    @Override
    public void l1(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String la() {
        return this.tagline;
    }

    public RealmResults getTags() {
        return tags;
    }

    @Override
    public void m0(Integer rating) {
        this.level = rating;
    }

    @Override
    public boolean ma() {
        return this.featured;
    }

    public void setPhotos(RealmResults photos) {
        this.eventDates = photos;
    }

    @Override
    public String n9() {
        return this.fax;
    }

    public void setProducts(RealmResults products) {
        this.jobOffers = products;
    }

    @Override
    public void o(RealmList lectures) {
        this.categoryBindings = lectures;
    }

    @Override
    public String o0() {
        return this.thumbnail;
    }

    public void setSessions(RealmResults sessions) {
        this.newsItems = sessions;
    }

    @Override
    public RealmList p() {
        return this.categoryBindings;
    }

    public void setTags(RealmResults tags) {
        this.tags = tags;
    }

    @Override
    public void q0(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void q2(String phone) {
        this.phone = phone;
    }

    @Override
    public String qb() {
        return this.updatedAt;
    }

    /**
     * Stores name() so that getConnectionStatus can read it back with valueOf.
     */
    public void setConnectionStatus(@NotNull MatchConnectionStatus status) {
        G1(status.name());
    }

    @Override
    public void r(String city) {
        this.city = city;
    }

    @Override
    public String t() {
        return this.city;
    }

    @Override
    public Integer t0() {
        return this.level;
    }

    @Override
    public void u(RealmList flyers) {
        this.flyers = flyers;
    }

    @Override
    public void u5(String street) {
        this.street = street;
    }

    @Override
    public String v1() {
        return this.state;
    }

    @Override
    public RealmList w() {
        return this.documents;
    }

    @Override
    public void wa(RealmList videos) {
        this.trademarks = videos;
    }

    @Override
    public void x2(boolean featured) {
        this.featured = featured;
    }

    @Override
    public void x7(String hallNumber) {
        this.hallNumber = hallNumber;
    }

    @Override
    public RealmList y() {
        return this.flyers;
    }

    @Override
    public void z(RealmList documents) {
        this.documents = documents;
    }

    @Override
    public long z0() {
        return this.lastModified;
    }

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

    public RealmResults<StandBinding> getStandBindings() {
        return standBindings;
    }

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
