package io.realm;

import java.util.Date;

/**
 * Realm's generated proxy interface of app.data.entity.ArticleEntity: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_data_entity_ArticleEntityRealmProxyInterface {
    String realmGet$entityId();
    void realmSet$entityId(String entityId);
    String realmGet$shortTitle();
    void realmSet$shortTitle(String shortTitle);
    int realmGet$bitmask();
    void realmSet$bitmask(int bitmask);
    boolean realmGet$confirmed();
    void realmSet$confirmed(boolean confirmed);
    String realmGet$title();
    void realmSet$title(String title);
    Date realmGet$date();
    void realmSet$date(Date date);
    void realmSet$headline(String headline);
    String realmGet$headline();
    void realmSet$subtitle(String subtitle);
    String realmGet$subtitle();
    String realmGet$typeName();
    void realmSet$typeName(String typeName);
    boolean realmGet$favorite();
    void realmSet$favorite(boolean favorite);
}
