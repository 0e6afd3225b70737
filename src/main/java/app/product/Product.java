package app.product;

import androidx.annotation.Nullable;

import dordator.RealmLink;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_product_ProductRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import app.unconfirmed.UnconfirmedItem;

import tags.Tag;

import category.CategoryBinding;
import model.InterestCategory;

import trademark.Trademark;

import sorting.Sortable;

import repository.Entity;

import app.exhibitor.Exhibitor;

import app.data.realm.RealmPageItem;

import bradaro.Stand;

/**
 * Realm model for a product. The overridden short-named methods are the accessors required by the
 * implemented interfaces, each reading or writing one field.
 */
public class Product extends RealmObject implements Entity, Sortable, app_product_ProductRealmProxyInterface {

    @PrimaryKey
    public String realmId;

    /**
     * Encoded set of data sources. ProductRepository reads and writes it through c() and d() as an
     * EnumSet of BitmaskFlag.
     */
    int bitmask;

    boolean confirmed;

    public String name;

    @Nullable
    public String code;

    @Nullable
    public String subtitle;

    public long version;

    public String sourceId;

    @Nullable
    public InterestCategory type;

    @Nullable
    public String imageUrl;

    @Nullable
    public String sku;

    @Nullable
    public String category;

    @Nullable
    public String brand;

    public RealmList<CategoryBinding> categoryBindings;
    public RealmList<RealmPageItem> media;
    public RealmList<Stand> stands;
    public RealmList<UnconfirmedItem> properties;

    @LinkingObjects("products")
    public RealmResults<Exhibitor> exhibitors;

    @LinkingObjects("products")
    public RealmResults<Trademark> trademarks;

    public RealmList<RealmLink> links;
    public RealmList<Tag> tags;

    @Nullable
    public Date showFrom;

    @Nullable
    public Date showUntil;

    @Nullable
    String lowerCaseSearchString;

    @Nullable
    String customData;

    @Nullable
    String backgroundPictureUrl;

    public String orderKey;

    @Nullable
    String descriptionTitle;

    @Nullable
    String description;


    /**
     * Both RealmResults fields start null on every new instance, proxy or not.
     */
    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setExhibitorST(null);

        setTicket(null);
    }

    public RealmResults<Exhibitor> getExhibitorST() {
        return exhibitors;
    }

    public void setExhibitorST(RealmResults<Exhibitor> s) {
        this.exhibitors = s;
    }

    public RealmResults<Trademark> getTicket() {
        return trademarks;
    }

    public void setTicket(RealmResults<Trademark> s) {
        this.trademarks = s;
    }

    /**
     * Accessor pairs: a/f realmId, b/e confirmed, c/d bitmask, w1/A1 version, i/h name, x/v code,
     * t/r subtitle, J/H sku, g/j sourceId, Oa/Q8 category, k/l brand, W/O imageUrl.
     */
    @Override
    public String a() {
        return realmId;
    }

    @Override
    public void A1(long version) {
        this.version = version;
    }

    @Override
    public void z(RealmList<RealmPageItem> options) {
        this.media = options;
    }

    @Override
    public RealmList<RealmPageItem> w() {
        return media;
    }

    @Override
    public long w1() {
        return version;
    }

    @Override
    public void Y0(RealmList<Stand> tags) {
        this.stands = tags;
    }

    @Override
    public RealmList<Stand> K0() {
        return stands;
    }


    @Override
    public String i() {
        return name;
    }

    @Override
    public void h(String name) {
        this.name = name;
    }

    @Override
    public void o(RealmList<CategoryBinding> attachments) {
        this.categoryBindings = attachments;
    }

    @Override
    public RealmList<CategoryBinding> p() {
        return categoryBindings;
    }

    @Override
    public String x() {
        return code;
    }

    @Override
    public void v(String code) {
        this.code = code;
    }

    @Override
    public String t() {
        return subtitle;
    }

    @Override
    public void r(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String J() {
        return sku;
    }

    @Override
    public void H(String sku) {
        this.sku = sku;
    }

    @Override
    public String g() {
        return sourceId;
    }

    @Override
    public void j(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public boolean b() {
        return confirmed;
    }

    @Override
    public void e(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public int c() {
        return bitmask;
    }

    @Override
    public void d(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public String Oa() {
        return category;
    }

    @Override
    public void Q8(String category) {
        this.category = category;
    }

    @Override
    public String k() {
        return brand;
    }

    @Override
    public void l(String m) {
        this.brand = m;
    }

    @Override
    public String W() {
        return imageUrl;
    }

    @Override
    public void O(String url) {
        this.imageUrl = url;
    }


    @Override
    public Date k1() {
        return showFrom;
    }

    @Override
    public void R1(Date startDate) {
        this.showFrom = startDate;
    }

    @Override
    public Date Z0() {
        return showUntil;
    }

    @Override
    public void g1(Date endDate) {
        this.showUntil = endDate;
    }



    @Override
    public InterestCategory N() {
        return type;
    }

    @Override
    public void f5(InterestCategory location) {
        this.type = location;
    }

    @Override
    public void f(String realmId) {
        this.realmId = realmId;
    }

    /**
     * The entity id is the realmId.
     */
    @Override
    public String getId() {
        return a();
    }

    @Override
    public RealmList<UnconfirmedItem> e0() {
        return properties;
    }

    @Override
    public void s0(RealmList<UnconfirmedItem> extras) {
        this.properties = extras;
    }

    @Override
    public RealmList<RealmLink> y() {
        return links;
    }

    @Override
    public void u(RealmList<RealmLink> panels) {
        this.links = panels;
    }

    @Override
    public void E(RealmList<Tag> exhibitors) {
        this.tags = exhibitors;
    }

    @Override
    public RealmList<Tag> G() {
        return tags;
    }

    /**
     * A product with a missing start or end date counts as active.
     */
    public Boolean isActive() {
        Date myDate = new Date();

        // Both comparisons are strict. With start 10:00 and end 12:00, the result is true at 11:00
        // but false at exactly 10:00 or 12:00.
        if (k1() != null && Z0() != null) {
            return k1().before(myDate) && Z0().after(myDate);
        }
        return true;
    }

    public String getRealmId() {
        return a();
    }

    public void setRealmId(String realmId) {
        f(realmId);
    }

    public String getName() {
        return i();
    }

    public void setName(String name) {
        h(name);
    }

    public String getCode() {
        return x();
    }

    public String getSubtitle() {
        return t();
    }

    public String getImageUrl() {
        return W();
    }

    public void setLogo(String logo) {
        O(logo);
    }

    public String getBackgroundImage() {
        return backgroundPictureUrl;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundPictureUrl = backgroundImage;
    }

    public String getTitle() {
        return descriptionTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public InterestCategory getLocation() {
        return N();
    }

    public void setCategory(InterestCategory category) {
        f5(category);
    }

    public void setShowFrom(Date showFrom) {
        R1(showFrom);
    }

    public void setShowUntil(Date showUntil) {
        g1(showUntil);
    }

    public RealmList<CategoryBinding> getCategories() {
        return p();
    }

    public void setCategories(RealmList<CategoryBinding> categories) {
        o(categories);
    }

    public RealmList<RealmLink> getLinks() {
        return links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        u(links);
    }

    public RealmList<Tag> getTags() {
        return G();
    }

    public void setTags(RealmList<Tag> tags) {
        E(tags);
    }

    public void setProperties(RealmList<UnconfirmedItem> properties) {
        s0(properties);
    }

    public void setStands(RealmList<Stand> stands) {
        Y0(stands);
    }

    public RealmResults<Exhibitor> getSessions() {
        return exhibitors;
    }

    public RealmResults<Trademark> getTickets() {
        return trademarks;
    }

    public void setSearchText(String searchText) {
        this.lowerCaseSearchString = searchText;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setTitle(String title) {
        this.descriptionTitle = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
