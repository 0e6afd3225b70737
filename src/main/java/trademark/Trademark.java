/*
 * Realm model of a trademark, keyed by realmId, which getId also returns for SourcedEntity. Most
 * fields are plain values with accessors. orderKey is kept in step with name by setName, while the
 * exhibitors list is filled by Realm as the backlink from Exhibitor.trademarks. Several getters
 * are aliases for other fields.
 */
package trademark;

import util.CategoryUtils;
import app.data.realm.RealmPageItem;
import app.exhibitor.Exhibitor;
import app.product.Product;
import category.CategoryBinding;
import dordator.RealmLink;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A trademark (brand) with its owner, images, categories, media and links, and the exhibitors
 * and products that carry it.
 */
public class Trademark extends RealmObject implements SourcedEntity {

    /**
     * Primary key, so two trademarks with the same realmId are the same row.
     */
    @PrimaryKey
    private String realmId;
    /**
     * Written only through setSearchText; this class has no getter for it.
     */
    private String lowerCaseSearchString;

    private String name;

    /**
     * The stored copy is what a Realm query on orderKey sees, while getOrderKey recomputes its
     * value from name, so the two agree only while name changes go through setName.
     */
    private String orderKey;

    private String description;

    private String descriptionTitle;

    private String brandsOwnerName;

    private String iconUrl;

    private String labelUrl;

    private String imageUrl;

    /**
     * The list fields start as empty lists, but their setters can replace them with whatever list
     * is passed, including null.
     */
    private RealmList<CategoryBinding> categoryBindings = new RealmList<>();

    private RealmList<RealmPageItem> media = new RealmList<>();

    private RealmList<RealmLink> links = new RealmList<>();

    private RealmList<tags.Tag> tags = new RealmList<>();

    /**
     * Filled by Realm from each Exhibitor whose trademarks list holds this object. It has no
     * setter, and on an unmanaged object it stays null.
     */
    @LinkingObjects("trademarks")
    private RealmResults<Exhibitor> exhibitors;

    /**
     * Has no setter, so it can be changed only through the returned list.
     */
    private RealmList<Product> products = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    /**
     * The sort key of the trademark: its name in search and sort form.
     */
    public String getOrderKey() {
        // normalize trims, strips accents and lowercases, so " Ärzte" gives "arzte"; a null name
        // gives null.
        return CategoryUtils.toOrderKey(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Keeps the stored orderKey consistent with the new name.
        this.orderKey = CategoryUtils.toOrderKey(name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrandsOwnerName() {
        return brandsOwnerName;
    }

    public void setBrandsOwnerName(String brandsOwnerName) {
        this.brandsOwnerName = brandsOwnerName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RealmList<CategoryBinding> getCategoryBindings() {
        return categoryBindings;
    }

    public void setCategoryBindings(RealmList<CategoryBinding> categoryBindings) {
        this.categoryBindings = categoryBindings;
    }

    public RealmList<RealmPageItem> getMedia() {
        return media;
    }

    public void setMedia(RealmList<RealmPageItem> media) {
        this.media = media;
    }

    public RealmList<RealmLink> getLinks() {
        return links;
    }

    public void setLinks(RealmList<RealmLink> links) {
        this.links = links;
    }

    public RealmResults<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public RealmList<Product> getProducts() {
        return products;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Another name for iconUrl.
     */
    public String getLogoUrl() {
        return iconUrl;
    }

    /**
     * Returns the same list as getCategoryBindings.
     */
    public RealmList<CategoryBinding> getBadgeKeys() {
        return categoryBindings;
    }

    /**
     * Stored as given with no normalizing; TrademarkParser passes CategoryUtils.searchText output
     * here.
     */
    public void setSearchText(String searchText) {
        this.lowerCaseSearchString = searchText;
    }
}
