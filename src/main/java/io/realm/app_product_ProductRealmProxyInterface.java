/*
 * Declares a realmGet$ and realmSet$ accessor for each stored product field. Every list field
 * (media, stands, categoryBindings, properties, links and tags) is a typed RealmList, so the
 * compiler checks the element classes.
 */
package io.realm;

import app.data.realm.RealmPageItem;
import app.unconfirmed.UnconfirmedItem;
import bradaro.Stand;
import category.CategoryBinding;
import dordator.RealmLink;
import java.util.Date;
import model.InterestCategory;
import tags.Tag;

/**
 * Realm's generated proxy interface of app.product.Product: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_product_ProductRealmProxyInterface {
    /**
     * realmGet$realmId is declared here and its setter further down; the order of the declarations
     * carries no meaning.
     */
    String realmGet$realmId();
    void realmSet$version(long version);
    void realmSet$media(RealmList<RealmPageItem> media);
    RealmList<RealmPageItem> realmGet$media();
    /**
     * version is a primitive long, so it is never null and reads 0 until set. confirmed and
     * bitmask behave the same way, with false and 0.
     */
    long realmGet$version();
    void realmSet$stands(RealmList<Stand> stands);
    RealmList<Stand> realmGet$stands();
    String realmGet$name();
    void realmSet$name(String name);
    void realmSet$categoryBindings(RealmList<CategoryBinding> categoryBindings);
    RealmList<CategoryBinding> realmGet$categoryBindings();
    String realmGet$code();
    void realmSet$code(String code);
    String realmGet$subtitle();
    void realmSet$subtitle(String subtitle);
    String realmGet$sku();
    void realmSet$sku(String sku);
    String realmGet$sourceId();
    void realmSet$sourceId(String sourceId);
    boolean realmGet$confirmed();
    void realmSet$confirmed(boolean confirmed);
    int realmGet$bitmask();
    void realmSet$bitmask(int bitmask);
    String realmGet$category();
    void realmSet$category(String category);
    String realmGet$brand();
    void realmSet$brand(String brand);
    String realmGet$imageUrl();
    void realmSet$imageUrl(String imageUrl);
    /**
     * showFrom and showUntil are Date objects and may be null; this interface sets no order
     * between them.
     */
    Date realmGet$showFrom();
    void realmSet$showFrom(Date showFrom);
    Date realmGet$showUntil();
    void realmSet$showUntil(Date showUntil);
    /**
     * type links to a single InterestCategory object rather than storing its name or id.
     */
    InterestCategory realmGet$type();
    void realmSet$type(InterestCategory type);
    void realmSet$realmId(String realmId);
    RealmList<UnconfirmedItem> realmGet$properties();
    void realmSet$properties(RealmList<UnconfirmedItem> properties);
    RealmList<RealmLink> realmGet$links();
    void realmSet$links(RealmList<RealmLink> links);
    void realmSet$tags(RealmList<Tag> tags);
    RealmList<Tag> realmGet$tags();
}
