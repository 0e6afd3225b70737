/*
 * Realm model of a product: identifiers, texts, images, a display window, a category, link lists,
 * and inverse relations to exhibitors and trademarks. The realmGet$/realmSet$ accessors required
 * by the proxy interface read and write the plain fields. ProductRepository calls them directly
 * for realmId, version, confirmed and bitmask. Some plain getters and setters delegate to those
 * accessors and others touch fields directly, and several touch a field with another name, e.g.
 * getLocation returns type and getSessions returns exhibitors. isActive decides visibility from
 * showFrom and showUntil.
 */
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

public class Product extends RealmObject implements Entity, Sortable, app_product_ProductRealmProxyInterface {

    @PrimaryKey
    public String realmId;

    /**
     * Encoded set of data sources. ProductRepository reads and writes it through
     * realmGet$bitmask() and realmSet$bitmask() as an EnumSet of BitmaskFlag.
     */
    int bitmask;

    /**
     * Set true by ProductRepository whenever a product is saved or found by realmId; products
     * still false lose the repository's data source in findUnconfirmed.
     */
    boolean confirmed;

    public String name;

    @Nullable
    public String code;

    @Nullable
    public String subtitle;

    /**
     * Before saving, ProductRepository copies the stored version onto the incoming product, so a
     * re-save keeps the stored value rather than the incoming one.
     */
    public long version;

    public String sourceId;

    /**
     * Read through getLocation and written through setCategory.
     */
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

    /**
     * Inverse relation that Realm fills from Exhibitor objects whose products list holds this
     * product; it is not stored with the product itself. getExhibitorST and getSessions both
     * return it.
     */
    @LinkingObjects("products")
    public RealmResults<Exhibitor> exhibitors;

    /**
     * Inverse relation filled from Trademark objects whose products list holds this product;
     * getTicket and getTickets both return it.
     */
    @LinkingObjects("products")
    public RealmResults<Trademark> trademarks;

    public RealmList<RealmLink> links;
    public RealmList<Tag> tags;

    /**
     * Together with showUntil, bounds the window that isActive tests; if either is null, the
     * product counts as active.
     */
    @Nullable
    public Date showFrom;

    @Nullable
    public Date showUntil;

    /**
     * Written by setSearchText with the text exactly as passed in.
     */
    @Nullable
    String lowerCaseSearchString;

    @Nullable
    String customData;

    @Nullable
    String backgroundPictureUrl;

    public String orderKey;

    /**
     * Read by getTitle and written by setTitle.
     */
    @Nullable
    String descriptionTitle;

    @Nullable
    String description;


    /**
     * The object context is injected only for Realm proxy instances, before the setters below run.
     * Those setters then leave both inverse relation fields null on a new object.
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
     * Each realmGet$/realmSet$ pair below simply returns or assigns its plain field.
     */
    @Override
    public String realmGet$realmId() {
        return realmId;
    }

    @Override
    public void realmSet$version(long version) {
        this.version = version;
    }

    @Override
    public void realmSet$media(RealmList<RealmPageItem> media) {
        this.media = media;
    }

    @Override
    public RealmList<RealmPageItem> realmGet$media() {
        return media;
    }

    @Override
    public long realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$stands(RealmList<Stand> stands) {
        this.stands = stands;
    }

    @Override
    public RealmList<Stand> realmGet$stands() {
        return stands;
    }


    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$categoryBindings(RealmList<CategoryBinding> categoryBindings) {
        this.categoryBindings = categoryBindings;
    }

    @Override
    public RealmList<CategoryBinding> realmGet$categoryBindings() {
        return categoryBindings;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String realmGet$sku() {
        return sku;
    }

    @Override
    public void realmSet$sku(String sku) {
        this.sku = sku;
    }

    @Override
    public String realmGet$sourceId() {
        return sourceId;
    }

    @Override
    public void realmSet$sourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public boolean realmGet$confirmed() {
        return confirmed;
    }

    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public int realmGet$bitmask() {
        return bitmask;
    }

    @Override
    public void realmSet$bitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public String realmGet$brand() {
        return brand;
    }

    @Override
    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    @Override
    public Date realmGet$showFrom() {
        return showFrom;
    }

    @Override
    public void realmSet$showFrom(Date showFrom) {
        this.showFrom = showFrom;
    }

    @Override
    public Date realmGet$showUntil() {
        return showUntil;
    }

    @Override
    public void realmSet$showUntil(Date showUntil) {
        this.showUntil = showUntil;
    }



    @Override
    public InterestCategory realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(InterestCategory type) {
        this.type = type;
    }

    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }

    /**
     * The entity id is the realmId primary key.
     */
    @Override
    public String getId() {
        return realmGet$realmId();
    }

    @Override
    public RealmList<UnconfirmedItem> realmGet$properties() {
        return properties;
    }

    @Override
    public void realmSet$properties(RealmList<UnconfirmedItem> properties) {
        this.properties = properties;
    }

    @Override
    public RealmList<RealmLink> realmGet$links() {
        return links;
    }

    @Override
    public void realmSet$links(RealmList<RealmLink> links) {
        this.links = links;
    }

    @Override
    public void realmSet$tags(RealmList<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public RealmList<Tag> realmGet$tags() {
        return tags;
    }

    /**
     * Active when the current time lies strictly between showFrom and showUntil, and always true
     * when either date is null. Example: showFrom yesterday and showUntil tomorrow gives true,
     * while a showUntil equal to now fails after() and gives false. A new Date is taken on each
     * call, so the result changes over time; the boxed Boolean is never null.
     */
    public Boolean isActive() {
        Date myDate = new Date();

        if (realmGet$showFrom() != null && realmGet$showUntil() != null) {
            return realmGet$showFrom().before(myDate) && realmGet$showUntil().after(myDate);
        }
        return true;
    }

    public String getRealmId() {
        return realmGet$realmId();
    }

    public void setRealmId(String realmId) {
        realmSet$realmId(realmId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCode() {
        return realmGet$code();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    /**
     * Writes imageUrl, the same field that getImageUrl reads.
     */
    public void setLogo(String logo) {
        realmSet$imageUrl(logo);
    }

    /**
     * Reads backgroundPictureUrl directly, without a realmGet$ accessor.
     */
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

    /**
     * Returns the type field through realmGet$type.
     */
    public InterestCategory getLocation() {
        return realmGet$type();
    }

    public void setCategory(InterestCategory category) {
        realmSet$type(category);
    }

    public void setShowFrom(Date showFrom) {
        realmSet$showFrom(showFrom);
    }

    public void setShowUntil(Date showUntil) {
        realmSet$showUntil(showUntil);
    }

    public RealmList<CategoryBinding> getCategories() {
        return realmGet$categoryBindings();
    }

    public void setCategories(RealmList<CategoryBinding> categories) {
        realmSet$categoryBindings(categories);
    }

    /**
     * Reads the field directly, while setLinks goes through realmSet$links.
     */
    public RealmList<RealmLink> getLinks() {
        return links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        realmSet$links(links);
    }

    public RealmList<Tag> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<Tag> tags) {
        realmSet$tags(tags);
    }

    public void setProperties(RealmList<UnconfirmedItem> properties) {
        realmSet$properties(properties);
    }

    public void setStands(RealmList<Stand> stands) {
        realmSet$stands(stands);
    }

    /**
     * Returns the exhibitors inverse relation; getTickets below returns trademarks.
     */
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
