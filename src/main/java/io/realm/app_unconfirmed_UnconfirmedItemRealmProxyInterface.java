package io.realm;


/**
 * Realm's generated proxy interface of app.unconfirmed.UnconfirmedItem: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_unconfirmed_UnconfirmedItemRealmProxyInterface {
    void realmSet$value(String value);
    String realmGet$value();
    void realmSet$key(String key);
    String realmGet$realmId();
    boolean realmGet$confirmed();
    int realmGet$flags();
    void realmSet$flags(int flags);
    void realmSet$confirmed(boolean confirmed);
    void realmSet$realmId(String realmId);
    String realmGet$comment();
    void realmSet$comment(String comment);
    String realmGet$key();
}
