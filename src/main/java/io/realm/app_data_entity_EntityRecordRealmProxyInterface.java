/*
 * Declares a realmGet$ and realmSet$ accessor for each stored field of an entity record: String
 * ids and text, int and long counters, boolean flags and one list of ArticleEntity.
 */
package io.realm;

import app.data.entity.ArticleEntity;

/**
 * Realm's generated proxy interface of app.data.entity.EntityRecord: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_data_entity_EntityRecordRealmProxyInterface {
    String realmGet$realmId();
    void realmSet$realmId(String realmId);
    String realmGet$typeString();
    void realmSet$typeString(String typeString);
    /**
     * relatedEntityRealmId is a plain String, not a Realm link, so the related object is reached
     * by looking this id up.
     */
    String realmGet$relatedEntityRealmId();
    String realmGet$label();
    void realmSet$label(String label);
    void realmSet$relatedEntityRealmId(String relatedEntityRealmId);
    int realmGet$priority();
    void realmSet$priority(int priority);
    int realmGet$sortOrder();
    void realmSet$sortOrder(int sortOrder);
    long realmGet$favoriteTimestamp();
    void realmSet$favoriteTimestamp(long favoriteTimestamp);
    boolean realmGet$enabled();
    void realmSet$enabled(boolean enabled);
    boolean realmGet$confirmed();
    void realmSet$confirmed(boolean confirmed);
    long realmGet$sequence();
    void realmSet$sequence(long sequence);
    long realmGet$position();
    void realmSet$position(long position);
    boolean realmGet$viewed();
    void realmSet$viewed(boolean viewed);
    String realmGet$notes();
    void realmSet$notes(String notes);
    /**
     * The getter returns a raw RealmList while the setter takes RealmList<ArticleEntity>, so a
     * caller reading items must cast each element itself.
     */
    RealmList realmGet$items();
    void realmSet$items(RealmList<ArticleEntity> items);
}
